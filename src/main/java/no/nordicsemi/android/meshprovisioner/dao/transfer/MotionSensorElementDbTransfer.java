/*
 * Wraps a MotionSensorElementDao so that insert, insertList, update and delete queue an upload row
 * before calling the wrapped dao. The row is keyed by unicast and filed under
 * HttpConfig.UPLOAD_MOTION_SENSOR_ELEMENT. Publish-address changes go through
 * updatePublishAddressByIdHttp. That method edits the element, queues an update row with operation
 * type 2, then writes the address locally by id, while the interface method
 * updatePublishAddressById here is empty. Queries, the count and deleteFromNidAndMainUnicast
 * forward without queuing.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.MotionSensorElementDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;
import no.nordicsemi.android.meshprovisioner.table.SigElement;

public class MotionSensorElementDbTransfer extends BaseDbTransfer<MotionSensorElement> implements MotionSensorElementDao {
    private final MotionSensorElementDao motionSensorElementDao;

    public MotionSensorElementDbTransfer(MotionSensorElementDao motionSensorElementDao) {
        super(HttpConfig.UPLOAD_MOTION_SENSOR_ELEMENT);
        this.motionSensorElementDao = motionSensorElementDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(MotionSensorElement updateTable, int operationType) {
        insertOrUpdate(new HttpUpload(objectType, updateTable.getUnicast(), operationType, updateTable));
    }

    @Override
    public Maybe<Long> insert(MotionSensorElement motionSensorElement) {
        insertOrUpdateToHttpUpdate(motionSensorElement, 1);
        return motionSensorElementDao.insert(motionSensorElement);
    }

    @Override
    public Maybe<Void> insertList(List<MotionSensorElement> motionSensorElements) {
        insertOrUpdateToHttpUpdateList(motionSensorElements);
        return motionSensorElementDao.insertList(motionSensorElements);
    }

    @Override
    public Maybe<Void> update(MotionSensorElement motionSensorElement) {
        insertOrUpdateToHttpUpdate(motionSensorElement, 2);
        return motionSensorElementDao.update(motionSensorElement);
    }

    @Override
    public Maybe<Void> delete(MotionSensorElement motionSensorElement) {
        // Delete rows carry only the unicast, with operation type 0 supplied by baseDelete.
        baseDelete(motionSensorElement.getUnicast());
        return motionSensorElementDao.delete(motionSensorElement);
    }

    /**
     * The element must be a MotionSensorElement at runtime, or the first cast throws
     * ClassCastException. Setting the address before queuing means the element handed to the
     * upload row already holds the new value. The dao then stores that same value for the
     * element's id.
     */
    public void updatePublishAddressByIdHttp(int publishAddress, SigElement element) {
        ((MotionSensorElement) element).setPublishAddress(publishAddress);
        insertOrUpdateToHttpUpdate((MotionSensorElement) element, 2);
        // Goes to the wrapped dao's updatePublishAddressById, not to the empty override in this
        // class.
        motionSensorElementDao.updatePublishAddressById(((MotionSensorElement) element).getPublishAddress(),
                ((MotionSensorElement) element).getId());
    }

    @Override
    public MotionSensorElement selectByNidAndMainUnicast(int nid, int mainUnicast) {
        return motionSensorElementDao.selectByNidAndMainUnicast(nid, mainUnicast);
    }

    @Override
    public MotionSensorElement selectByNidAndUnicast(int nid, int unicast) {
        return motionSensorElementDao.selectByNidAndUnicast(nid, unicast);
    }

    @Override
    public List<MotionSensorElement> selectAllByNidAndRoomId(int nid, int roomId) {
        return motionSensorElementDao.selectAllByNidAndRoomId(nid, roomId);
    }

    @Override
    public List<MotionSensorElement> selectAllByNidAndMainUnicast(int nid, int mainUnicast) {
        return motionSensorElementDao.selectAllByNidAndMainUnicast(nid, mainUnicast);
    }

    /**
     * Returns the dao's boxed Long as is, with no unboxing in this class.
     */
    @Override
    public Long selectCountByNidNotRx(int nid) {
        return motionSensorElementDao.selectCountByNidNotRx(nid);
    }

    @Override
    public List<MotionSensorElement> selectAllByNid(int nid) {
        return motionSensorElementDao.selectAllByNid(nid);
    }

    /**
     * Does nothing; updatePublishAddressByIdHttp is the path in this class that changes the
     * address.
     */
    @Override
    @Deprecated
    public void updatePublishAddressById(int publishAddress, int id) {

    }

    @Override
    public void deleteFromNidAndMainUnicast(int nid, int mainUnicast) {
        // Local rows only; nothing is queued for upload.
        motionSensorElementDao.deleteFromNidAndMainUnicast(nid, mainUnicast);
    }

    /**
     * Does nothing: no rows are cleared and nothing is queued.
     */
    @Override
    @Deprecated
    public void deleteAll() {

    }
}
