/*
 * Wraps an EnOceanDao so that insert, insertList, update and delete queue an upload row under
 * HttpConfig.UPLOAD_EN_OCEAN before forwarding to the wrapped dao. Here the row key is the MAC
 * address rather than a unicast. The entry itself rides along as payload for inserts and updates.
 * Queries and deleteFromNidAndNodeUnicast forward as is.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.EnOceanDao;
import no.nordicsemi.android.meshprovisioner.table.EnOcean;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;

public class EnOceanDbTransfer extends BaseDbTransfer<EnOcean> implements EnOceanDao {
    private final EnOceanDao enOceanDao;

    public EnOceanDbTransfer(EnOceanDao enOceanDao) {
        super(HttpConfig.UPLOAD_EN_OCEAN);
        this.enOceanDao = enOceanDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(EnOcean updateTable, int operationType) {
        // Insert and update rows differ only in the operation type passed in here: 1 from insert
        // and insertList, and 2 from update.
        insertOrUpdate(new HttpUpload(objectType, updateTable.getMacAddress(), operationType, updateTable));
    }

    @Override
    public Maybe<Long> insert(EnOcean enOcean) {
        insertOrUpdateToHttpUpdate(enOcean, 1);
        return enOceanDao.insert(enOcean);
    }

    @Override
    public Maybe<Void> insertList(List<EnOcean> enOceans) {
        // Queues an insert upload row for each entry, then hands the list to the dao.
        for (EnOcean enOcean : enOceans) {
            insertOrUpdateToHttpUpdate(enOcean, 1);
        }
        return enOceanDao.insertList(enOceans);
    }

    @Override
    public Maybe<Void> update(EnOcean enOcean) {
        insertOrUpdateToHttpUpdate(enOcean, 2);
        return enOceanDao.update(enOcean);
    }

    @Override
    public Maybe<Void> delete(EnOcean enOcean) {
        // The delete row gets operation type 0 from baseDelete and carries the MAC address but no
        // payload.
        baseDelete(enOcean.getMacAddress());
        return enOceanDao.delete(enOcean);
    }

    @Override
    public Maybe<List<EnOcean>> selectAllByNidAndNodeUnicast(int nid, int unicast) {
        return enOceanDao.selectAllByNidAndNodeUnicast(nid, unicast);
    }

    @Override
    public EnOcean selectAllByNidAndNodeUnicastAndNodeIndex(int nid, int nodeUnicast, int macIndex) {
        return enOceanDao.selectAllByNidAndNodeUnicastAndNodeIndex(nid, nodeUnicast, macIndex);
    }

    @Override
    public EnOcean selectAllByNidAndMacAddress(int nid, long macAddress) {
        return enOceanDao.selectAllByNidAndMacAddress(nid, macAddress);
    }

    @Override
    public List<EnOcean> selectAllByNidAndNodeUnicastNotRx(int nid, int nodeUnicast) {
        return enOceanDao.selectAllByNidAndNodeUnicastNotRx(nid, nodeUnicast);
    }

    /**
     * Bulk removal by nid and node unicast touches local rows only; unlike delete, it queues no
     * upload row.
     */
    @Override
    public void deleteFromNidAndNodeUnicast(int nid, int nodeUnicast) {
        enOceanDao.deleteFromNidAndNodeUnicast(nid, nodeUnicast);
    }

    /**
     * Does nothing locally and queues nothing.
     */
    @Override
    @Deprecated
    public void deleteAll() {

    }
}
