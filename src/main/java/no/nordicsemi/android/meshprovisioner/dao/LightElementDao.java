/*
 * Declares lookups, field updates and deletes for LightElement rows, most of them scoped by nid
 * and found by unicast, main unicast or room id, next to the operations inherited from BaseDao. A
 * few update fields by row id and one clears the table. Most calls return their results directly,
 * and two return their lists in a Maybe.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.LightElement;

public interface LightElementDao extends BaseDao<LightElement> {


    List<LightElement> selectAllByNidAndMainUnicast(int nid, int mainUnicast);


    LightElement selectByNidAndUnicast(int nid, int unicast);

    int selectMainUnicastByNidAndUnicast(int nid, int unicast);


    Maybe<List<LightElement>> selectAllByNidAndRoomIdRx(int nid, int roomId);

    Maybe<List<LightElement>> selectAllByNidAndMainUnicastRx(int nid, int mainUnicast);

    List<LightElement> selectAllByNidAndRoomId(int nid, int roomId);

    void updateCct(int nid, int mainUnicast, int cct);

    void updateLight(int nid, int mainUnicast, int light);

    void updateOnOff(int nid, int mainUnicast, boolean onOff);

    void updateCctById(int id, int cct);

    void updateLightById(int id, int light);

    void updateOnOffById(int id, boolean onOff);


    void deleteAll();

    void deleteFromNidAndMainUnicast(int nid, int mainUnicast);

    long selectCountByNidAndRoomId(int nid, int roomId);

    List<LightElement> selectAllByNidNotRx(int nid);

    String selectNameByUnicast(int nid, int unicast);
}
