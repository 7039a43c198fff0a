/*
 * Wraps a LightElementDao and mirrors whole-element writes into the upload queue under
 * HttpConfig.UPLOAD_LIGHT_ELEMENT. Insert, insertList and update queue a row keyed by unicast with
 * the element as payload, and delete queues a key-only row, each before the wrapped dao call.
 * updateOnOff, updateLight, updateCct, their ById forms and deleteFromNidAndMainUnicast go
 * straight to the dao without queuing. Their changes therefore reach only the local table. Queries
 * forward unchanged: the Rx variants return Maybe, and the others return values directly.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.LightElementDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.LightElement;

public class LightElementDbTransfer extends BaseDbTransfer<LightElement> implements LightElementDao {
    private final LightElementDao lightElementDao;

    public LightElementDbTransfer(LightElementDao lightElementDao) {
        super(HttpConfig.UPLOAD_LIGHT_ELEMENT);
        this.lightElementDao = lightElementDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(LightElement updateTable, int operationType) {
        // Each call subscribes to a separate upload insert, so a list of n elements queues n rows,
        // one per element unicast.
        insertOrUpdate(new HttpUpload(objectType, updateTable.getUnicast(), operationType, updateTable));

    }

    @Override
    public Maybe<Long> insert(LightElement lightElement) {
        // The upload insert is already subscribed before the dao's Maybe is returned, so the row
        // is queued whatever the caller does with that Maybe.
        insertOrUpdateToHttpUpdate(lightElement, 1);
        return lightElementDao.insert(lightElement);
    }

    @Override
    public Maybe<Void> insertList(List<LightElement> lightElements) {
        insertOrUpdateToHttpUpdateList(lightElements);
        return lightElementDao.insertList(lightElements);
    }

    @Override
    public Maybe<Void> update(LightElement lightElement) {
        insertOrUpdateToHttpUpdate(lightElement, 2);
        return lightElementDao.update(lightElement);
    }

    @Override
    public Maybe<Void> delete(LightElement lightElement) {
        baseDelete(lightElement.getUnicast());
        return lightElementDao.delete(lightElement);
    }

    /**
     * Only the local row changes; within this class only insert, insertList, update and delete
     * queue upload rows.
     */
    @Override
    public void updateOnOff(int nid, int unicast, boolean onOff) {
        lightElementDao.updateOnOff(nid, unicast, onOff);
    }

    @Override
    public void updateLight(int nid, int unicast, int light) {
        lightElementDao.updateLight(nid, unicast, light);
    }

    @Override
    public void updateCct(int nid, int unicast, int cct) {
        lightElementDao.updateCct(nid, unicast, cct);
    }

    /**
     * Same as the nid-and-unicast setters but addressed by row id, and likewise no upload row is
     * queued.
     */
    @Override
    public void updateOnOffById(int id, boolean onOff) {
        lightElementDao.updateOnOffById(id, onOff);
    }

    @Override
    public void updateCctById(int id, int cct) {
        lightElementDao.updateCctById(id, cct);
    }

    @Override
    public void updateLightById(int id, int light) {
        lightElementDao.updateLightById(id, light);
    }

    @Override
    public List<LightElement> selectAllByNidAndRoomId(int nid, int roomId) {
        return lightElementDao.selectAllByNidAndRoomId(nid, roomId);
    }

    @Override
    public Maybe<List<LightElement>> selectAllByNidAndRoomIdRx(int nid, int roomId) {
        return lightElementDao.selectAllByNidAndRoomIdRx(nid, roomId);
    }

    @Override
    public String selectNameByUnicast(int nid, int unicast) {
        return lightElementDao.selectNameByUnicast(nid, unicast);
    }

    @Override
    public LightElement selectByNidAndUnicast(int nid, int unicast) {
        return lightElementDao.selectByNidAndUnicast(nid, unicast);
    }

    @Override
    public List<LightElement> selectAllByNidAndMainUnicast(int nid, int mainUnicast) {
        return lightElementDao.selectAllByNidAndMainUnicast(nid, mainUnicast);
    }

    @Override
    public List<LightElement> selectAllByNidNotRx(int nid) {
        return lightElementDao.selectAllByNidNotRx(nid);
    }

    @Override
    public int selectMainUnicastByNidAndUnicast(int nid, int unicast) {
        return lightElementDao.selectMainUnicastByNidAndUnicast(nid, unicast);
    }

    @Override
    public Maybe<List<LightElement>> selectAllByNidAndMainUnicastRx(int nid, int mainUnicast) {
        return lightElementDao.selectAllByNidAndMainUnicastRx(nid, mainUnicast);
    }

    @Override
    public long selectCountByNidAndRoomId(int nid, int roomId) {
        return lightElementDao.selectCountByNidAndRoomId(nid, roomId);
    }

    @Override
    public void deleteFromNidAndMainUnicast(int nid, int mainUnicast) {
        // Local rows only; nothing is queued for upload.
        lightElementDao.deleteFromNidAndMainUnicast(nid, mainUnicast);
    }

    /**
     * Does nothing: no rows are cleared and nothing is queued.
     */
    @Override
    @Deprecated
    public void deleteAll() {

    }
}
