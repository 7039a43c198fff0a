/*
 * Wraps an EmergencyElementDao so that insert, insertList, update and delete first queue an upload
 * row under HttpConfig.UPLOAD_EMERGENCY, then forward to the wrapped dao and return its Maybe.
 * Rows are keyed by the element's unicast and carry the element itself, while delete rows carry
 * only the unicast. Select methods forward unchanged and queue nothing.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.EmergencyElementDao;
import no.nordicsemi.android.meshprovisioner.table.EmergencyElement;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;

public class EmergencyElementDbTransfer extends BaseDbTransfer<EmergencyElement> implements EmergencyElementDao {
    private final EmergencyElementDao emergencyElementDao;

    public EmergencyElementDbTransfer(EmergencyElementDao emergencyElementDao) {
        super(HttpConfig.UPLOAD_EMERGENCY);
        this.emergencyElementDao = emergencyElementDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(EmergencyElement updateTable, int operationType) {
        insertOrUpdate(new HttpUpload(objectType, updateTable.getUnicast(), operationType, updateTable));
    }

    @Override
    public Maybe<Long> insert(EmergencyElement emergencyElement) {
        // The upload insert is subscribed inside insertOrUpdate, at call time, so the row is
        // queued whether or not the caller ever subscribes to the Maybe returned here.
        insertOrUpdateToHttpUpdate(emergencyElement, 1);
        return emergencyElementDao.insert(emergencyElement);
    }

    @Override
    public Maybe<Void> insertList(List<EmergencyElement> emergencyElements) {
        insertOrUpdateToHttpUpdateList(emergencyElements);
        return emergencyElementDao.insertList(emergencyElements);
    }

    @Override
    public Maybe<Void> update(EmergencyElement emergencyElement) {
        insertOrUpdateToHttpUpdate(emergencyElement, 2);
        return emergencyElementDao.update(emergencyElement);
    }

    @Override
    public Maybe<Void> delete(EmergencyElement emergencyElement) {
        // Operation type 0 comes from baseDelete; unlike insert and update, no element payload is
        // attached to the row.
        baseDelete(emergencyElement.getUnicast());
        return emergencyElementDao.delete(emergencyElement);
    }

    @Override
    public EmergencyElement selectByNidAndMainUnicast(int nid, int mainUnicast) {
        return emergencyElementDao.selectByNidAndMainUnicast(nid, mainUnicast);
    }

    @Override
    public List<EmergencyElement> selectAllByNid(int nid) {
        return emergencyElementDao.selectAllByNid(nid);
    }

    @Override
    public List<EmergencyElement> selectAllByNidAndMainUnicast(int nid, int mainUnicast) {
        return emergencyElementDao.selectAllByNidAndMainUnicast(nid, mainUnicast);
    }

    /**
     * Does nothing: neither local rows nor upload rows are touched.
     */
    @Override
    @Deprecated
    public void deleteAll() {

    }
}
