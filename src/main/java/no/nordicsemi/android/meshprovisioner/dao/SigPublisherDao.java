/*
 * Room queries for the sig_publisher table, mostly scoped by a netKeyIndex passed as nid. They
 * find publishers by type, room, publish address, or through a scene row in scene_table, and also
 * read the highest id in a network. The delete methods remove rows by network and address, or
 * clear the table.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.SigPublisher;

@Dao
public interface SigPublisherDao extends BaseDao<SigPublisher> {

    /**
     * The subquery takes scene_table's scenePublish value for the scene whose Id equals id,
     * aliased as id. The outer query then finds the publisher whose id equals that value. The
     * Maybe completes empty if either lookup finds nothing.
     */
    @Query("select * from sig_publisher where netKeyIndex = :nid and id = (select scenePublish id from  scene_table where Id = :id) limit 1")
    Maybe<SigPublisher> selectByRoomId(int nid, int id);

    @Query("SELECT * FROM sig_publisher WHERE type = :type and netKeyIndex = :nid ORDER BY Id DESC") //order by获取最大的那个
    Maybe<List<SigPublisher>> selectAllByTypeAndNid(int type, int nid);

    /**
     * Same filter as above but with no ordering, run directly on the calling thread.
     */
    @Query("SELECT * FROM sig_publisher WHERE type = :type and netKeyIndex = :nid ")
    List<SigPublisher> selectAllByTypeAndNidNoRx(int type, int nid);

    /**
     * max over no rows is NULL, so a network without publishers yields null, not 0.
     */
    @Query("SELECT max(id) FROM sig_publisher WHERE netKeyIndex = :nid ")
    Long selectLastId(int nid);

    @Query("SELECT * FROM sig_publisher WHERE netKeyIndex = :nid ORDER BY type")
    Maybe<List<SigPublisher>> selectAllByNidOrderByType(int nid);

    @Query("SELECT * FROM sig_publisher WHERE netKeyIndex = :nid")
    Maybe<List<SigPublisher>> selectSigPublisherByNid(int nid);

    @Query("select name from sig_publisher where netKeyIndex = :nid and publishAddress = :publishAddress")
    String selectNameByPublishAddress(int nid,int publishAddress);

    /**
     * When several publishers share the room, the one with the largest Id is returned; null if
     * there are none.
     */
    @Query("select * from sig_publisher where netKeyIndex = :nid and roomId = :roomId order by Id desc limit 1")
    SigPublisher selectByNidAndRoomId(int nid,int roomId);

    /**
     * Deletes every publisher in the network with this address, not just one.
     */
    @Query("delete from sig_publisher where netKeyIndex = :nid and publishAddress = :publishAddress")
    void deleteByNidPublishAddress(int nid,int publishAddress);

    /**
     * Clears the table across all networks.
     */
    @Query("delete from sig_publisher")
    void deleteAll();

}
