/*
 * Schedule queries keyed by nid; a scene number may match several schedules, so that lookup
 * returns a list, while nid plus schedule id gives a single row.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.SigSchedule;

public interface SigScheduleDao extends BaseDao<SigSchedule> {

    void deleteAll();

    Long selectCountByNid(int nid);

    Maybe<List<SigSchedule>> selectRxAllByNid(int nid);

    List<SigSchedule> selectAllByNid(int nid);

    List<SigSchedule> selectByNidAndSceneNumber(int nid, int sceneNumber);

    SigSchedule selectByNidAndScheduleId(int nid, int scheduleId);
}
