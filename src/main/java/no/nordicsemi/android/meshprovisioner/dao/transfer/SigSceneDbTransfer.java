/*
 * Wraps the scene DAO and queues HTTP upload records keyed by scene id on insert, insertList,
 * update and delete before forwarding each to the DAO. Reads pass straight through.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.lanlelix.sig.util.HttpConfig;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.dao.SigSceneDao;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.SigScene;

public class SigSceneDbTransfer extends BaseDbTransfer<SigScene> implements SigSceneDao {
    private final SigSceneDao sigSceneDao;

    public SigSceneDbTransfer(SigSceneDao sigSceneDao) {
        super(HttpConfig.UPLOAD_SCENE);
        this.sigSceneDao = sigSceneDao;
    }

    @Override
    void insertOrUpdateToHttpUpdate(SigScene bean, int operationType) {
        // The callers below pass operation code 1 for inserts and 2 for updates, and the bean is
        // carried as payload.
        insertOrUpdate(new HttpUpload(objectType,bean.getSceneId(), operationType, bean));
    }

    @Override
    public Maybe<Long> insert(SigScene bean) {
        // Queued when called, whether or not the returned Maybe is subscribed.
        insertOrUpdateToHttpUpdate(bean,1);
        return sigSceneDao.insert(bean);
    }

    @Override
    public Maybe<Void> insertList(List<SigScene> beanList) {
        insertOrUpdateToHttpUpdateList(beanList);
        return sigSceneDao.insertList(beanList);
    }

    @Override
    public Maybe<Void> update(SigScene bean) {
        insertOrUpdateToHttpUpdate(bean,2);
        return sigSceneDao.update(bean);
    }

    @Override
    public Maybe<Void> delete(SigScene bean) {
        // Deletes are queued by scene id with no operation code.
        baseDelete(bean.getSceneId());
        return sigSceneDao.delete(bean);
    }

    /**
     * Does nothing; no scenes are removed.
     */
    @Override
    @Deprecated
    public void deleteAll() {

    }

    @Override
    public Maybe<List<SigScene>> selectAllByNid(int nid) {
        return sigSceneDao.selectAllByNid(nid);
    }

    @Override
    public String selectNameByNidAndSceneId(int nid, int sceneId) {
        return sigSceneDao.selectNameByNidAndSceneId(nid, sceneId);
    }

    @Override
    public List<SigScene> selectAllByNidNoRx(int nid) {
        return sigSceneDao.selectAllByNidNoRx(nid);
    }

    @Override
    public Maybe<String> selectNameByNidAndSceneIdRx(int nid, int sceneId) {
        return sigSceneDao.selectNameByNidAndSceneIdRx(nid,sceneId);
    }

    @Override
    public Long selectCountByNid(int nid) {
        return sigSceneDao.selectCountByNid(nid);
    }

    @Override
    public SigScene selectSceneByNidAndScene(int nid, int sceneId) {
        return sigSceneDao.selectSceneByNidAndScene(nid,sceneId);
    }
}
