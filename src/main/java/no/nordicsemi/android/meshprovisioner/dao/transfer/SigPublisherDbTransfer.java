/*
 * Wraps the publisher DAO and queues HTTP upload records keyed by publish address on insert,
 * insertList, update and delete, then forwards each to the DAO. Deleting by nid goes through
 * deleteByNidPublishAddressHttp, because the interface method of that name does nothing here.
 * Reads pass straight through.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.SigPublisherDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.SigPublisher;

public class SigPublisherDbTransfer extends BaseDbTransfer<SigPublisher> implements SigPublisherDao {
    private final SigPublisherDao sigPublisherDao;

    public SigPublisherDbTransfer(SigPublisherDao sigPublisherDao) {
        super(HttpConfig.UPLOAD_PUBLICATION);
        this.sigPublisherDao = sigPublisherDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(SigPublisher bean, int operationType) {
        // The record is keyed by publish address. The subscriptions count is logged only when the
        // list is non-null, so a null list skips the log without failing.
        HttpUpload httpUpdate = new HttpUpload(objectType,bean.getPublishAddress(), operationType, bean);
            if(bean.getSubscriptions()!=null){
                LogUtils.d("insertOrUpdateToHttpUpdate:"+bean.getSubscriptions().size());
            }
        insertOrUpdate(httpUpdate);
    }

    @Override
    public Maybe<Long> insert(SigPublisher bean) {
        // Queued at call time, before the DAO insert.
        insertOrUpdateToHttpUpdate(bean, 1);
        return sigPublisherDao.insert(bean);

    }

    @Override
    public Maybe<Void> insertList(List<SigPublisher> beanList) {
        insertOrUpdateToHttpUpdateList(beanList);
        return sigPublisherDao.insertList(beanList);
    }

    @Override
    public Maybe<Void> update(SigPublisher bean) {
        insertOrUpdateToHttpUpdate(bean, 2);
        return sigPublisherDao.update(bean);
    }

    @Override
    public Maybe<Void> delete(SigPublisher bean) {
        // The delete record is keyed by publish address alone.
        baseDelete(bean.getPublishAddress());
        return sigPublisherDao.delete(bean);
    }

    @Override
    @Deprecated
    public void deleteAll() {

    }

    @Override
    @Deprecated
    public void deleteByNidPublishAddress(int nid, int publishAddress) {
    }

    public void deleteByNidPublishAddressHttp(int nid, SigPublisher sigPublisher) {
        // The upload key is the publish address only; nid just narrows the local delete.
        baseDelete(sigPublisher.getPublishAddress());
        sigPublisherDao.deleteByNidPublishAddress(nid, sigPublisher.getPublishAddress());
    }

    @Override
    public Maybe<List<SigPublisher>> selectAllByTypeAndNid(int type, int nid) {
        return sigPublisherDao.selectAllByTypeAndNid(type, nid);
    }

    @Override
    public List<SigPublisher> selectAllByTypeAndNidNoRx(int type, int nid) {
        return sigPublisherDao.selectAllByTypeAndNidNoRx(type,nid);
    }

    @Override
    public Maybe<List<SigPublisher>> selectAllByNidOrderByType(int nid) {
        return sigPublisherDao.selectAllByNidOrderByType(nid);
    }

    @Override
    public Long selectLastId(int nid) {
        return sigPublisherDao.selectLastId(nid);
    }

    @Override
    public Maybe<SigPublisher> selectByRoomId(int nid, int publishAddress) {
        // The second argument is a publish address, passed on as it stands.
        return sigPublisherDao.selectByRoomId(nid, publishAddress);
    }

    @Override
    @Deprecated
    public String selectNameByPublishAddress(int publishAddress, int nid) {
        return sigPublisherDao.selectNameByPublishAddress(publishAddress, nid);
    }

    @Override
    public Maybe<List<SigPublisher>> selectSigPublisherByNid(int nid) {
        return sigPublisherDao.selectSigPublisherByNid(nid);
    }

    @Override
    public SigPublisher selectByNidAndRoomId(int nid, int publishAddress) {
        return sigPublisherDao.selectByNidAndRoomId(nid,publishAddress);
    }
}
