/*
 * Declares Room queries over push_element that select rows by id, nid and other keys, update one
 * of four publish address columns by id, and delete rows; the entity-level writes come from
 * BaseDao.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.SigPushElement;

@Dao
public interface PushElementDao extends BaseDao<SigPushElement> {

    /**
     * The Maybe completes empty when no row has this id.
     */
    @Query("Select * from push_element where id =:id")
    Maybe<SigPushElement> selectById(int id);

    @Query("Select * from push_element where nid =:nid")
    List<SigPushElement> selectAllByNid(int nid);

    @Query("Select * from push_element where nid =:nid and roomId=:roomId")
    List<SigPushElement> selectAllByNidAndRoomId(int nid,int roomId);

    @Query("Select * from push_element where nid =:nid and mainUnicast=:mainUnicast")
    List<SigPushElement> selectAllByNidAndMainUnicast(int nid,int mainUnicast);

    /**
     * This is the Rx form of the query above. It emits the list, which is empty when no rows
     * match.
     */
    @Query("Select * from push_element where nid =:nid and mainUnicast=:mainUnicast")
    Maybe<List<SigPushElement>> selectAllByNidAndMainUnicastRx(int nid, int mainUnicast);

    @Query("Select * from push_element where nid =:nid and unicast=:unicast")
    SigPushElement selectByNidAndUnicast(int nid, int unicast);

    /**
     * A null devKey matches no rows, because = with NULL is never true in SQL.
     */
    @Query("Select * from push_element where nid =:nid and deviceKey=:devKey")
    List<SigPushElement> selectAllByNidAndDevKey(int nid, String devKey);


    /**
     * Each of these four updates changes one publish column for the row with this id.
     */
    @Query("UPDATE push_element SET publishLevelAddress=:publishAddress  WHERE id=:id")
    void updateLevelPublishAddressById(int publishAddress, int id);

    @Query("UPDATE push_element SET publishOnOffAddress=:publishAddress  WHERE id=:id")
    void updateOnOffPublishAddressById(int publishAddress, int id);

    @Query("UPDATE push_element SET publishSceneAddress=:publishAddress  WHERE id=:id")
    void updateScenePublishAddressById(int publishAddress, int id);

    @Query("UPDATE push_element SET publishSensorAddress=:publishAddress  WHERE id=:id")
    void updateSensorPublishAddressById(int publishAddress, int id);


    @Query("DELETE FROM push_element")
    void deleteAll();

    /**
     * This can remove several rows, each sharing this nid and mainUnicast.
     */
    @Query("DELETE FROM push_element WHERE nid = :nid AND mainUnicast = :mainUnicast")
    void deleteFromNidAndMainUnicast(int nid, int mainUnicast);
}
