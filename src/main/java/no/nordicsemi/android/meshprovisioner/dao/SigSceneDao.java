/*
 * Scene queries keyed by nid, with the writes inherited from BaseDao; some lookups come both as a
 * direct call returning the value and as a Maybe that is read later.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.SigScene;

public interface SigSceneDao extends BaseDao<SigScene> {

    void deleteAll();

    Maybe<List<SigScene>> selectAllByNid(int nid);

    List<SigScene> selectAllByNidNoRx(int nid);

    String selectNameByNidAndSceneId(int nid, int sceneId);

    Maybe<String> selectNameByNidAndSceneIdRx(int nid, int sceneId);

    Long selectCountByNid(int nid);

    SigScene selectSceneByNidAndScene(int nid, int sceneId);
}
