/*
 * Wraps a FaultLogDao, queuing an upload row under HttpConfig.UPLOAD_EMERGENCY_LOG for each
 * insert, update and delete before forwarding to the wrapped dao. Rows are keyed by the log's
 * object id. Inserts and updates also carry the log, while deletes carry only the id.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.FaultLogDao;
import no.nordicsemi.android.meshprovisioner.table.FaultLog;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;

public class FaultLogDbTransfer extends BaseDbTransfer<FaultLog> implements FaultLogDao {
    private final FaultLogDao faultLogDao;

    public FaultLogDbTransfer(FaultLogDao faultLogDao) {
        super(HttpConfig.UPLOAD_EMERGENCY_LOG);
        this.faultLogDao = faultLogDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(FaultLog updateTable, int operationType) {
        insertOrUpdate(new HttpUpload(objectType, updateTable.getObjectId(), operationType, updateTable));
    }

    @Override
    public Maybe<Long> insert(FaultLog faultLog) {
        insertOrUpdateToHttpUpdate(faultLog, 1);
        return faultLogDao.insert(faultLog);
    }

    @Override
    public Maybe<Void> insertList(List<FaultLog> faultLogs) {
        // An empty list queues no upload rows but is still handed to the dao.
        insertOrUpdateToHttpUpdateList(faultLogs);
        return faultLogDao.insertList(faultLogs);
    }

    @Override
    public Maybe<Void> update(FaultLog faultLog) {
        insertOrUpdateToHttpUpdate(faultLog, 2);
        return faultLogDao.update(faultLog);
    }

    @Override
    public Maybe<Void> delete(FaultLog faultLog) {
        baseDelete(faultLog.getObjectId());
        return faultLogDao.delete(faultLog);
    }

    @Override
    public List<FaultLog> selectByNidAndUnicast(int nid, int unicast) {
        return faultLogDao.selectByNidAndUnicast(nid, unicast);
    }

    /**
     * Removes local logs for a nid and unicast without queuing any upload row, so these removals
     * are not mirrored in the upload table.
     */
    @Override
    public void deleteFromNidAndUnicast(int nid, int unicast) {
        faultLogDao.deleteFromNidAndUnicast(nid, unicast);
    }

    /**
     * Does nothing.
     */
    @Override
    @Deprecated
    public void deleteAll() {

    }
}
