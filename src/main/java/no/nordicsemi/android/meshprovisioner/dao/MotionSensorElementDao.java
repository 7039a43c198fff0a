/*
 * Declares Room queries over motion_sensor_element, filtered by nid alone or with roomId,
 * mainUnicast or unicast, while the entity-level writes are inherited from BaseDao.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;

@Dao
public interface MotionSensorElementDao extends BaseDao<MotionSensorElement> {

    @Query("Select * from motion_sensor_element where nid =:nid")
    List<MotionSensorElement> selectAllByNid(int nid);

    @Query("Select * from motion_sensor_element where nid =:nid and roomId=:roomId")
    List<MotionSensorElement> selectAllByNidAndRoomId(int nid,int roomId);

    @Query("Select * from motion_sensor_element where nid =:nid and mainUnicast=:mainUnicast")
    List<MotionSensorElement> selectAllByNidAndMainUnicast(int nid,int mainUnicast);

    /**
     * This has the same filter as the list query above, but Room returns only the first matching
     * row, or null when none match.
     */
    @Query("Select * from motion_sensor_element where nid =:nid and mainUnicast=:mainUnicast")
    MotionSensorElement selectByNidAndMainUnicast(int nid, int mainUnicast);

    @Query("Select * from motion_sensor_element where nid =:nid and unicast=:unicast")
    MotionSensorElement selectByNidAndUnicast(int nid, int unicast);
    @Query("UPDATE motion_sensor_element SET publishAddress=:publishAddress  WHERE id=:id")
    void updatePublishAddressById(int publishAddress, int id);

    @Query("DELETE FROM motion_sensor_element")
    void deleteAll();

    @Query("DELETE FROM motion_sensor_element WHERE nid = :nid AND mainUnicast = :mainUnicast")
    void deleteFromNidAndMainUnicast(int nid, int mainUnicast);



    /**
     * Counts the distinct mainUnicast values under this nid, so several rows sharing one
     * mainUnicast add one to the total.
     */
    @Query("Select COUNT(DISTINCT(mainUnicast)) from motion_sensor_element where nid=:nid")
    public Long selectCountByNidNotRx(int nid);
}
