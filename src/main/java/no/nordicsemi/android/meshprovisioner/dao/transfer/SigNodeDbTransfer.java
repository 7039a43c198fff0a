/*
 * Wraps the node DAO and queues node records for HTTP upload keyed by unicast address on insert,
 * update and delete, then forwards to the DAO. Callers can split the two steps: insertNoUpdateHttp
 * writes without queuing, and createHttpUpdate queues an update record on its own. insertList and
 * deleteByDeviceKeyNoUpdateHttp write locally only. Reads forward to the DAO, and selects finds a
 * node by BLE address within the current network.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.SigNodeDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.SigNode;

public class SigNodeDbTransfer extends BaseDbTransfer<SigNode> implements SigNodeDao {
    private final SigNodeDao sigNodeDao;

    public SigNodeDbTransfer(SigNodeDao sigNodeDao) {
        super(HttpConfig.UPLOAD_NODE);
        this.sigNodeDao = sigNodeDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(SigNode bean, int operationType) {
        insertOrUpdate(new HttpUpload(objectType,bean.getUnicast(), operationType, bean));
    }

    @Override
    public Maybe<Long> insert(SigNode bean) {
        // Queued at call time, whether or not the returned Maybe is subscribed.
        insertOrUpdateToHttpUpdate(bean, 1);
        return sigNodeDao.insert(bean);
    }
    /**
     * Writes the row only; pair it with createHttpUpdate if an upload record is wanted.
     */
    public Maybe<Long> insertNoUpdateHttp(SigNode bean) {
        return sigNodeDao.insert(bean);
    }

    public void createHttpUpdate(SigNode bean) {
        // Records an update (code 2), not an insert, even for a node stored through
        // insertNoUpdateHttp.
        insertOrUpdateToHttpUpdate(bean, 2);
    }

    @Override
    public Maybe<Void> insertList(List<SigNode> beanList) {
        // Unlike insert, nothing is queued for upload here.
        return sigNodeDao.insertList(beanList);
    }

    @Override
    public Maybe<Void> update(SigNode bean) {
        insertOrUpdateToHttpUpdate(bean, 2);
        return sigNodeDao.update(bean);
    }

    @Override
    public Maybe<Void> delete(SigNode bean) {
        // The delete is queued by unicast address before the DAO delete.
        baseDelete(bean.getUnicast());
        return sigNodeDao.delete(bean);
    }

    /**
     * Runs at once: queues the delete for upload, then removes the row (its elements cascade).
     */
    public void deleteByNodeId(SigNode bean) {
        baseDelete(bean.getUnicast());
        // The row is removed by device key, not by the bean's id or unicast address.
        sigNodeDao.deleteByDeviceKeyNoUpdateHttp(bean.getDeviceKey());
    }

    /**
     * Node of the current network with this BLE address; macAddress is stored without colons.
     */
    public Maybe<SigNode> selects(String mac) {
        // Runs again on each subscription and reads the current network's nid at that moment.
        // Returning null makes the Maybe complete empty, and if several nodes match only the first
        // is emitted. For example, "AA:BB:CC" is looked up as "AABBCC".
        return Maybe.fromCallable(() -> {
            List<SigNode> nodes = sigNodeDao.selectByNidAndMacAddress(AppGlobalData.getCurrentSigNetwork().getNid(), mac.replace(":", ""));
            return nodes.isEmpty() ? null : nodes.get(0);
        });
    }

    /**
     * update that runs at once, for callers that do not subscribe.
     */
    public void updateData(SigNode bean) {
        // Subscribes without handlers, so the queued record and the DAO update both happen here.
        update(bean).subscribe();
    }

    @Override
    @Deprecated
    public void deleteAll() {
    }

    @Override
    public long selectCountByNidAndRoomId(int nid, int roomId) {
        return sigNodeDao.selectCountByNidAndRoomId(nid, roomId);
    }

    @Override
    public Maybe<List<SigNode>> selectAllByNidAndRoomId(int nid, int roomId) {
        return sigNodeDao.selectAllByNidAndRoomId(nid, roomId);
    }

    @Override
    public Maybe<List<SigNode>> selectAllByNid(int nid) {
        return sigNodeDao.selectAllByNid(nid);
    }

    @Override
    public List<SigNode> selectAllByNidNotRx(int nid) {
        return sigNodeDao.selectAllByNidNotRx(nid);
    }

    @Override
    public Maybe<Long> selectCountByNid(int nid) {
        return sigNodeDao.selectCountByNid(nid);
    }

    @Override
    public Long selectCountByNidNotRx(int nid) {
        return sigNodeDao.selectCountByNidNotRx(nid);
    }

    @Override
    public SigNode selectByDevKey(String devKey) {
        return sigNodeDao.selectByDevKey(devKey);
    }

    @Override
    public List<SigNode> selectByNidAndMacAddress(int nid, String macAddress) {
        return sigNodeDao.selectByNidAndMacAddress(nid,macAddress);
    }

    @Override
    public List<SigNode> selectAllByNidAndRoomIdNotRx(int nid, int roomId) {
        return sigNodeDao.selectAllByNidAndRoomIdNotRx(nid, roomId);
    }


    @Override
    public String selectNameByNidAndUnicast(int nid, int unicastAddress) {
        return sigNodeDao.selectNameByNidAndUnicast( nid,  unicastAddress);
    }

    @Override
    public SigNode selectByNidAndUnicast(int nid, int unicastAddress) {
        return sigNodeDao.selectByNidAndUnicast( nid,  unicastAddress);
    }

    @Override
    public void deleteByDeviceKeyNoUpdateHttp(String devKey) {
        sigNodeDao.deleteByDeviceKeyNoUpdateHttp(devKey);
    }
}
