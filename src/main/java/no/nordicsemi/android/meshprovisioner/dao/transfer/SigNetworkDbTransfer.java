/*
 * Wraps the network DAO and queues network records for HTTP upload keyed by nid, but only on
 * update and on the sequence-number path; insert and delete change local rows only.
 * Sequence-number updates are also counted in a static counter shared by all instances, and once
 * it passes 20 an upload of pending changes is started.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.SigNetworkDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.SigNetwork;

public class SigNetworkDbTransfer extends BaseDbTransfer<SigNetwork> implements SigNetworkDao {
    private final SigNetworkDao sigNetworkDao;
    /**
     * Shared by every instance. It counts sequence-number updates since the last reset and goes
     * back to 0 when it exceeds 20.
     */
    public static int sequenceNumberUpdateSize;

    public SigNetworkDbTransfer(SigNetworkDao sigNetworkDao) {
        super(HttpConfig.UPLOAD_NETWORK);
        this.sigNetworkDao = sigNetworkDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(SigNetwork bean, int operationType) {
        insertOrUpdate(new HttpUpload(objectType,bean.getNid(), operationType, bean));
    }

    @Override
    public Maybe<Long> insert(SigNetwork bean) {
        // cache() together with the empty subscribe below starts the insert at once; callers who
        // subscribe later get the cached row id instead of inserting again.
        Maybe<Long> result = sigNetworkDao.insert(bean).cache();
        result.subscribe(aLong -> {

        });

        return result;
    }

    @Override
    public Maybe<Void> update(SigNetwork bean) {
        // Queues an update record keyed by nid before forwarding to the DAO.
        insertOrUpdateToHttpUpdate(bean, 2);
        return sigNetworkDao.update(bean);
    }

    @Override
    public Maybe<Void> delete(SigNetwork bean) {
        // No upload record is queued for network deletes.
        return sigNetworkDao.delete(bean);
    }

    @Override
    @Deprecated
    public Maybe<Long> isExistNetWork(String netName) {
        return sigNetworkDao.isExistNetWork(netName);
    }

    @Override
    public Maybe<List<SigNetwork>> selectAll() {
        return sigNetworkDao.selectAll();
    }

    @Override
    @Deprecated
    public void deleteAll() {

    }

    @Override
    @Deprecated
    public void updateNameByNid(int nid, String name) {

    }


    @Override
    @Deprecated
    public Maybe<Void> insertList(List<SigNetwork> beanList) {
        return null;
    }

    @Override
    public void deleteNetByNid(int nid) {
        sigNetworkDao.deleteNetByNid(nid);
    }

    @Override
    @Deprecated
    public void updateSequenceNumberByNid(int nid, int sequenceNumber) {

    }

    public void updateSequenceNumberByNidHttp(SigNetwork sigNetwork, int sequenceNumber) {
        // Set on the bean first, so the queued record and the nid-based column update carry the
        // same value.
        sigNetwork.setSequenceNumber(sequenceNumber);
        insertOrUpdateToHttpUpdate(sigNetwork, 2);
        sigNetworkDao.updateSequenceNumberByNid(sigNetwork.getNid(), sigNetwork.getSequenceNumber());
        sequenceNumberUpdateSize ++;
        // Upload pending changes after every 20 sequence number updates, unless a device is being added
        if (sequenceNumberUpdateSize> 20) {
            // The reset happens before the isAddDevice check. A threshold crossed while a device
            // is being added therefore starts no upload, and counting begins again. Starting from
            // 0, the 21st call is the one that reaches 21.
            sequenceNumberUpdateSize = 0;
            if (!MainActivity.Companion.isAddDevice()) {
                // The callback's argument is not used.
                AppGlobalData.uploadHttpFromDb(data -> {
                    return null;
                });
            }
        }
    }


    @Override
    public int selectSequenceNumberByNid(int nid) {
        return sigNetworkDao.selectSequenceNumberByNid(nid);
    }
}
