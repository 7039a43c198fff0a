/*
 * Wraps the push-element DAO so that most local writes are also recorded for later HTTP upload.
 * insert, insertList, update, delete and the ...Http setters first hand an upload record, or the
 * unicast address for deletes, to the inherited helpers, and then forward to the wrapped DAO.
 * deleteFromNidAndMainUnicast and all reads pass straight through. The interface's publish-address
 * setters do nothing here, and the matching ...Http methods do that work: each changes the bean,
 * queues an update record, and then writes the single column by id.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.PushElementDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.SigElement;
import no.nordicsemi.android.meshprovisioner.table.SigPushElement;

public class PushElementDbTransfer extends BaseDbTransfer<SigPushElement> implements PushElementDao {
    /**
     * The DAO that does the actual database work; it is final, so it is fixed at construction.
     */
    private final PushElementDao pushElementDao;

    public PushElementDbTransfer(PushElementDao pushElementDao) {
        super(HttpConfig.UPLOAD_PUSH_ELEMENT);
        this.pushElementDao = pushElementDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(SigPushElement bean, int operationType) {
        insertOrUpdate(new HttpUpload(objectType,bean.getUnicast(), operationType, bean));
    }

    @Override
    public Maybe<Long> insert(SigPushElement bean) {
        // The upload record is queued when this method runs, whether or not the returned Maybe is
        // ever subscribed.
        insertOrUpdateToHttpUpdate(bean, 1);
        return pushElementDao.insert(bean);
    }

    @Override
    public Maybe<Void> insertList(List<SigPushElement> beanList) {
        // The list goes through the inherited list helper rather than through the per-bean
        // override above.
        insertOrUpdateToHttpUpdateList(beanList);
        return pushElementDao.insertList(beanList);
    }

    @Override
    public Maybe<Void> update(SigPushElement bean) {
        insertOrUpdateToHttpUpdate(bean, 2);
        return pushElementDao.update(bean);
    }

    @Override
    public Maybe<Void> delete(SigPushElement bean) {
        // A delete is queued by unicast address alone, with no operation code.
        baseDelete(bean.getUnicast());
        return pushElementDao.delete(bean);
    }

    @Override
    public void deleteFromNidAndMainUnicast(int nid, int mainUnicast) {
        // Local rows only; nothing is queued for upload.
        pushElementDao.deleteFromNidAndMainUnicast(nid, mainUnicast);
    }

    /**
     * Does nothing; no rows are removed and nothing is queued.
     */
    @Override
    @Deprecated
    public void deleteAll() {

    }

    @Override
    @Deprecated
    public void updateOnOffPublishAddressById(int onOffPublishAddress, int id) {

    }

    /**
     * The caller must pass a SigPushElement, or the cast throws ClassCastException. The bean is
     * changed first so the queued record already carries the new address. The DAO then writes the
     * value read back from the bean to the row with this bean's id, so the record and the row hold
     * the same number.
     */
    public void updateOnOffPublishAddressByIdHttp(int onOffPublishAddress, SigElement sigElement) {
        SigPushElement element = (SigPushElement) sigElement;
        element.setOnOffPublishAddress(onOffPublishAddress);
        insertOrUpdateToHttpUpdate(element, 2);
        pushElementDao.updateOnOffPublishAddressById(element.getOnOffPublishAddress(), element.getId());
    }

    @Override
    @Deprecated
    public void updateLevelPublishAddressById(int levelPublishAddress, int id) {

    }

    /**
     * Same order as updateOnOffPublishAddressByIdHttp (set, queue, write by id), for the level
     * address.
     */
    public void updateLevelPublishAddressByIdHttp(int levelPublishAddress, SigElement sigElement) {
        SigPushElement element = (SigPushElement) sigElement;
        element.setLevelPublishAddress(levelPublishAddress);
        insertOrUpdateToHttpUpdate(element, 2);
        pushElementDao.updateLevelPublishAddressById(element.getLevelPublishAddress(), element.getId());
    }

    @Override
    @Deprecated
    public void updateScenePublishAddressById(int scenePublishAddress, int id) {

    }
    /**
     * Same order as updateOnOffPublishAddressByIdHttp, for the scene address.
     */
    public void updateScenePublishAddressByIdHttp(int scenePublishAddress, SigElement sigElement) {
        SigPushElement element = (SigPushElement) sigElement;
        element.setScenePublishAddress(scenePublishAddress);
        insertOrUpdateToHttpUpdate(element, 2);
        pushElementDao.updateScenePublishAddressById(element.getScenePublishAddress(), element.getId());
    }

    @Override
    @Deprecated
    public void updateSensorPublishAddressById(int sensorPublishAddress, int id) {

    }

    /**
     * Same order as updateOnOffPublishAddressByIdHttp, for the sensor address.
     */
    public void updateSensorPublishAddressByIdHttp(int sensorPublishAddress, SigElement sigElement) {
        SigPushElement element = (SigPushElement) sigElement;
        element.setSensorPublishAddress(sensorPublishAddress);
        insertOrUpdateToHttpUpdate(element, 2);
        pushElementDao.updateSensorPublishAddressById(element.getSensorPublishAddress(), element.getId());
    }

    /**
     * This and the reads below forward to the wrapped DAO without queuing anything.
     */
    @Override
    public Maybe<SigPushElement> selectById(int id) {
        return pushElementDao.selectById(id);
    }

    @Override
    public List<SigPushElement> selectAllByNidAndRoomId(int nid, int roomId) {
        return pushElementDao.selectAllByNidAndRoomId(nid, roomId);
    }

    @Override
    public List<SigPushElement> selectAllByNidAndDevKey(int nid, String deviceKey) {
        return pushElementDao.selectAllByNidAndDevKey(nid, deviceKey);
    }

    @Override
    public List<SigPushElement> selectAllByNidAndMainUnicast(int nid, int mainUnicastAddress) {
        return pushElementDao.selectAllByNidAndMainUnicast(nid, mainUnicastAddress);
    }

    @Override
    public SigPushElement selectByNidAndUnicast(int nid, int unicastAddress) {
        return pushElementDao.selectByNidAndUnicast(nid, unicastAddress);
    }

    @Override
    public Maybe<List<SigPushElement>> selectAllByNidAndMainUnicastRx(int nid, int mainUnicast) {
        return pushElementDao.selectAllByNidAndMainUnicastRx(nid, mainUnicast);
    }

    @Override
    public List<SigPushElement> selectAllByNid(int nid) {
        return pushElementDao.selectAllByNid(nid);
    }
}
