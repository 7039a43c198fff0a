/*
 * Wraps a SigScheduleDao so that insert, update and delete on schedules first pass through the
 * base transfer class's upload bookkeeping, and only then reach the wrapped DAO. That bookkeeping
 * is keyed by schedule id under the schedule upload object type. Queries and list insert are
 * forwarded to the wrapped DAO unchanged.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.SigScheduleDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.SigSchedule;

public class SigScheduleDbTransfer extends BaseDbTransfer<SigSchedule> implements SigScheduleDao {
    /**
     * The wrapped DAO does the actual local reads and writes; every override delegates to it after
     * any upload bookkeeping.
     */
    private final SigScheduleDao sigScheduleDao;
    public SigScheduleDbTransfer(SigScheduleDao sigScheduleDao) {
        // The schedule upload object type goes to the base class, which exposes it as objectType
        // for each HttpUpload built here.
        super(HttpConfig.UPLOAD_SCHEDULE);
        this.sigScheduleDao = sigScheduleDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(SigSchedule bean, int operationType) {
        // The upload record is keyed by schedule id and carries the operation code together with
        // the bean itself.
        HttpUpload httpUpload = new HttpUpload(objectType, ((SigSchedule) bean).getScheduleId(), operationType, bean);
        super.insertOrUpdate(httpUpload);
    }

    @Override
    public Maybe<Long> insert(SigSchedule bean) {
        // Operation code 1 marks an insert; the record is made when this method is called, before
        // the DAO's Maybe is returned.
        insertOrUpdateToHttpUpdate(bean, 1);
        return sigScheduleDao.insert(bean);
    }

    @Override
    public Maybe<Void> insertList(List<SigSchedule> lists) {
        // Not Implement for the time being
        return sigScheduleDao.insertList(lists);
    }

    @Override
    public Maybe<Void> update(SigSchedule bean) {
        // Operation code 2 marks an update.
        insertOrUpdateToHttpUpdate(bean, 2);
        return sigScheduleDao.update(bean);

    }

    @Override
    public Maybe<Void> delete(SigSchedule bean) {
        // Only the schedule id is handed to the base class for the delete bookkeeping.
        baseDelete(bean.getScheduleId());
        return sigScheduleDao.delete(bean);
    }

    @Override
    public Long selectCountByNid(int nid) {
        return sigScheduleDao.selectCountByNid(nid);
    }

    @Override
    public Maybe<List<SigSchedule>> selectRxAllByNid(int nid) {
        return sigScheduleDao.selectRxAllByNid(nid);
    }

    @Override
    public List<SigSchedule> selectAllByNid(int nid) {
        return sigScheduleDao.selectAllByNid(nid);
    }

    @Override
    public List<SigSchedule> selectByNidAndSceneNumber(int nid, int scheduleNumber) {
        // The schedule number is passed positionally into the DAO method named after scene
        // numbers.
        return sigScheduleDao.selectByNidAndSceneNumber(nid, scheduleNumber);
    }

    @Override
    public SigSchedule selectByNidAndScheduleId(int nid, int scheduleId) {
        return sigScheduleDao.selectByNidAndScheduleId(nid, scheduleId);
    }

    @Override
    @Deprecated
    public void deleteAll() {
        //not use
    }
}
