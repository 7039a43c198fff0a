/*
 * Declares lookups for LightSensorElement rows by nid with unicast, main unicast or room id, and
 * deletes by nid with main unicast or of all rows. It adds a publish-address update by row id next
 * to BaseDao's operations.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.LightSensorElement;

public interface LightSensorElementDao extends BaseDao<LightSensorElement> {


    List<LightSensorElement> selectAllByNidAndMainUnicast(int nid, int mainUnicast);


    LightSensorElement selectByNidAndUnicast(int nid, int unicast);

    LightSensorElement selectByNidAndMainUnicast(int nid, int mainUnicast);


    void deleteAll();

    void deleteFromNidAndMainUnicast(int nid, int mainUnicast);

    List<LightSensorElement> selectAllByNidAndRoomId(int nid, int roomId);

    void updatePublishAddressById(int id, int publishAddress);
}
