/*
 * Wraps a SigThythmDao so that insert, list insert, update and delete on rhythms first go through
 * the base transfer class's upload bookkeeping, keyed by rhythm id under the rhythm upload object
 * type. The wrapped DAO then performs the change. Before a single upload is recorded, the upload
 * table of the shared mesh database is checked for that id. If the id is already taken, it is
 * moved according to the rhythm type.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.dao.SigThythmDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.SigThythm;

public class SigThythmDbTransfer extends BaseDbTransfer<SigThythm> implements SigThythmDao {
    private final SigThythmDao sigThythmDao;

    public SigThythmDbTransfer(SigThythmDao sigThythmDao) {
        super(HttpConfig.UPLOAD_RHYTHM);
        this.sigThythmDao = sigThythmDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(SigThythm bean, int operationType) {
        HttpUpload httpUpload = new HttpUpload(objectType, bean.getRhythmId(), operationType, bean);
        // Shift the upload id by rhythm type when an upload with this id is already queued
        if (MeshNetworkDb.getDatabase().httpUploadDao().selectHttpUploadById(httpUpload.getId()) != null) {
            // Only types 3 and 2 shift the id, by 2 and by 1; any other type keeps the rhythm id.
            // For example, rhythm id 10 of type 3, with upload 10 already stored, becomes id 12.
            // The shifted id is not checked again against the stored uploads.
            switch (((SigThythm) httpUpload.getOperationBean()).getType()) {
                case 3:
                    httpUpload.setId(httpUpload.getId() + 2);
                    break;
                case 2:
                    httpUpload.setId(httpUpload.getId() + 1);
                    break;
            }
        }
        super.insertOrUpdate(httpUpload);
    }

    @Override
    public Maybe<Long> insert(SigThythm bean) {
        // Operation code 1 marks an insert, recorded before the DAO call.
        insertOrUpdateToHttpUpdate(bean, 1);
        return sigThythmDao.insert(bean);
    }

    @Override
    public Maybe<Void> insertList(List<SigThythm> lists) {
        // Bookkeeping for the list goes through the base class helper rather than the per-item
        // method above.
        insertOrUpdateToHttpUpdateList(lists);
        return sigThythmDao.insertList(lists);
    }

    @Override
    public Maybe<Void> update(SigThythm bean) {
        // Operation code 2 marks an update.
        insertOrUpdateToHttpUpdate(bean, 2);
        return sigThythmDao.update(bean);
    }

    @Override
    public Maybe<Void> delete(SigThythm bean) {
        // The delete bookkeeping gets the plain rhythm id, never a shifted one.
        baseDelete(bean.getRhythmId());
        return sigThythmDao.delete(bean);
    }

    @Override
    public SigThythm selectThythmByNidThythmId(int nid, int thythmId) {
        return sigThythmDao.selectThythmByNidThythmId(nid, thythmId);
    }

    @Override
    @Deprecated
    public void deleteAll() {
        //not use
    }
}
