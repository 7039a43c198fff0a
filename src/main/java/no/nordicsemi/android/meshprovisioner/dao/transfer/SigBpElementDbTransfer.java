/*
 * Wraps the BP-element DAO, recording most writes for later HTTP upload keyed by unicast address
 * before passing them to the wrapped DAO. insert and update queue records with operation codes 1
 * and 2, insertList uses the inherited list helper, and delete queues the unicast address. The
 * interface's publish-address setters are empty, and each ...Http counterpart sets the field on
 * the bean, queues an update and then writes that column by id. deleteFromNidAndMainUnicast and
 * the reads only touch the local DAO.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.SigBpElementDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.SigBpElement;
import no.nordicsemi.android.meshprovisioner.table.SigElement;

public class SigBpElementDbTransfer  extends BaseDbTransfer<SigBpElement> implements SigBpElementDao {
    /**
     * The wrapped DAO. It is not final, but nothing shown here reassigns it.
     */
    private SigBpElementDao sigBpElementDao;

    public SigBpElementDbTransfer(SigBpElementDao sigBpElementDao) {
        super(HttpConfig.UPLOAD_BP);
        this.sigBpElementDao = sigBpElementDao;
    }
    @Override
    void insertOrUpdateToHttpUpdate(SigBpElement bean, int operationType) {
        // The record carries the unicast address as key, the operation code and the whole bean, so
        // the upload holds the bean's state at the moment of the call.
        insertOrUpdate(new HttpUpload(objectType,bean.getUnicast(), operationType, bean));
    }

    @Override
    public Maybe<Long> insert(SigBpElement bean) {
        // Queued at call time, before and independent of the DAO insert.
        insertOrUpdateToHttpUpdate(bean,1);
        return sigBpElementDao.insert(bean);
    }

    @Override
    public Maybe<Void> insertList(List<SigBpElement> beanList) {
        insertOrUpdateToHttpUpdateList(beanList);
        return sigBpElementDao.insertList(beanList);
    }

    @Override
    public Maybe<Void> update(SigBpElement bean) {
        insertOrUpdateToHttpUpdate(bean,2);
        return sigBpElementDao.update(bean);
    }

    @Override
    public Maybe<Void> delete(SigBpElement bean) {
        // Only the unicast address is passed for the delete record.
        baseDelete(bean.getUnicast());
        return sigBpElementDao.delete(bean);
    }

    @Override
    public void deleteFromNidAndMainUnicast(int nid, int mainUnicast) {
        // Local rows only; nothing is queued for upload.
        sigBpElementDao.deleteFromNidAndMainUnicast(nid, mainUnicast);
    }

    @Override
    @Deprecated
    public void deleteAll() {
    }

    @Override
    @Deprecated
    public void updateOnOffPublishAddressById(int onOffPublishAddress, int id) {

    }

    /**
     * The caller must pass a SigBpElement, or the cast fails with ClassCastException. Because the
     * setter runs before queuing, the upload record already holds the new address when the DAO
     * writes it by id.
     */
    public void updateOnOffPublishAddressByIdHttp(int onOffPublishAddress, SigElement sigElement) {
        SigBpElement element = (SigBpElement) sigElement;
        element.setOnOffPublishAddress(onOffPublishAddress);
        insertOrUpdateToHttpUpdate(element,2);
        sigBpElementDao.updateOnOffPublishAddressById(element.getOnOffPublishAddress(), element.getId());
    }

    @Override
    @Deprecated
    public void updateLevelPublishAddressById(int levelPublishAddress, int id) {

    }
    /**
     * Same set, queue and write-by-id order, for the level address.
     */
    public void updateLevelPublishAddressByIdHttp(int levelPublishAddress, SigElement sigElement) {
        SigBpElement element = (SigBpElement) sigElement;
        element.setLevelPublishAddress(levelPublishAddress);
        insertOrUpdateToHttpUpdate(element,2);
        sigBpElementDao.updateLevelPublishAddressById(element.getLevelPublishAddress(), element.getId());
    }

    @Override
    @Deprecated
    public void updateScenePublishAddressById(int scenePublishAddress, int id) {

    }
    /**
     * Same set, queue and write-by-id order, for the scene address.
     */
    public void updateScenePublishAddressByIdHttp(int scenePublishAddress, SigElement sigElement) {
        SigBpElement element = (SigBpElement) sigElement;
        element.setScenePublishAddress(scenePublishAddress);
        insertOrUpdateToHttpUpdate(element,2);
        sigBpElementDao.updateScenePublishAddressById(element.getScenePublishAddress(), element.getId());
    }

    @Override
    @Deprecated
    public void updateManualPublishAddressPublishAddressById(int manualPublishAddress, int id) {

    }
    /**
     * Writes through the interface method updateManualPublishAddressPublishAddressById, whose own
     * override above is empty.
     */
    public void updateManualPublishAddressByIdHttp(int manualPublishAddress, SigElement sigElement) {
        SigBpElement element = (SigBpElement) sigElement;
        element.setManualPublishAddress(manualPublishAddress);
        insertOrUpdateToHttpUpdate(element,2);
        sigBpElementDao.updateManualPublishAddressPublishAddressById(element.getManualPublishAddress(), element.getId());
    }

    @Override
    public Long selectCountByNidAndRoomId(int nid, int roomId) {
       return sigBpElementDao.selectCountByNidAndRoomId(nid,roomId);
    }

    @Override
    public Maybe<SigBpElement> selectNidAndMainUnicastRx(int nid, int mainUnicast) {
        return sigBpElementDao.selectNidAndMainUnicastRx(nid,mainUnicast);
    }

    @Override
    public List<SigBpElement> selectAllByNidAndRoomId(int nid, int roomId) {
        return sigBpElementDao.selectAllByNidAndRoomId(nid,roomId);
    }

    @Override
    public List<SigBpElement> selectAllByNidAndMainUnicast(int nid, int mainUnicast) {
        return sigBpElementDao.selectAllByNidAndMainUnicast(nid,mainUnicast);
    }

    @Override
    public List<SigBpElement> selectAllByNid(int nid) {
        return sigBpElementDao.selectAllByNid(nid);
    }
}
