/*
 * Wraps a LightSensorElementDao so that insert, insertList, update and delete queue an upload row
 * before calling the wrapped dao. The row is keyed by unicast and filed under
 * HttpConfig.UPLOAD_LUX_SENSOR_ELEMENT. Publish-address changes go through
 * updatePublishAddressByIdHttp. That method edits the element, queues an update row, then writes
 * the new address locally by id, while this class's updatePublishAddressById does nothing. Queries
 * and deleteFromNidAndMainUnicast forward without queuing.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.LightSensorElementDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.LightSensorElement;
import no.nordicsemi.android.meshprovisioner.table.SigElement;

public class LightSensorElementDbTransfer extends BaseDbTransfer<LightSensorElement> implements LightSensorElementDao {
    private final LightSensorElementDao lightSensorElementDao;

    public LightSensorElementDbTransfer(LightSensorElementDao lightSensorElementDao) {
        super(HttpConfig.UPLOAD_LUX_SENSOR_ELEMENT);
        this.lightSensorElementDao = lightSensorElementDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(LightSensorElement updateTable, int operationType) {
        insertOrUpdate(new HttpUpload(objectType, updateTable.getUnicast(), operationType, updateTable));
    }

    @Override
    public Maybe<Long> insert(LightSensorElement lightSensorElement) {
        insertOrUpdateToHttpUpdate(lightSensorElement, 1);
        return lightSensorElementDao.insert(lightSensorElement);
    }

    @Override
    public Maybe<Void> insertList(List<LightSensorElement> lightSensorElements) {
        insertOrUpdateToHttpUpdateList(lightSensorElements);
        return lightSensorElementDao.insertList(lightSensorElements);
    }

    @Override
    public Maybe<Void> update(LightSensorElement lightSensorElement) {
        insertOrUpdateToHttpUpdate(lightSensorElement, 2);
        return lightSensorElementDao.update(lightSensorElement);
    }

    @Override
    public Maybe<Void> delete(LightSensorElement lightSensorElement) {
        baseDelete(lightSensorElement.getUnicast());
        return lightSensorElementDao.delete(lightSensorElement);
    }

    @Override
    public LightSensorElement selectByNidAndMainUnicast(int nid, int mainUnicast) {
        return lightSensorElementDao.selectByNidAndMainUnicast(nid, mainUnicast);
    }

    /**
     * The element must be a LightSensorElement at runtime, or the first cast throws
     * ClassCastException. The address is set on the element first, so the element handed to the
     * upload row already holds it. The dao then writes that same value for the element's id.
     */
    public void updatePublishAddressByIdHttp(int publishAddress, SigElement element) {
        ((LightSensorElement) element).setPublishAddress(publishAddress);
        insertOrUpdateToHttpUpdate((LightSensorElement) element, 2);
        // Calls the wrapped dao's updatePublishAddressById; this class's own override of that
        // method is empty.
        lightSensorElementDao.updatePublishAddressById(((LightSensorElement) element).getPublishAddress(),
                ((LightSensorElement) element).getId());
    }

    @Override
    public List<LightSensorElement> selectAllByNidAndRoomId(int nid, int roomId) {
        return lightSensorElementDao.selectAllByNidAndRoomId(nid, roomId);
    }

    @Override
    public List<LightSensorElement> selectAllByNidAndMainUnicast(int nid, int mainUnicast) {
        return lightSensorElementDao.selectAllByNidAndMainUnicast(nid, mainUnicast);
    }

    @Override
    public LightSensorElement selectByNidAndUnicast(int nid, int unicast) {
        return lightSensorElementDao.selectByNidAndUnicast(nid, unicast);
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
        lightSensorElementDao.deleteFromNidAndMainUnicast(nid, mainUnicast);
    }

    /**
     * Does nothing.
     */
    @Override
    @Deprecated
    public void deleteAll() {

    }
}
