/*
 * Room queries for the sig_node table, scoped by a netKeyIndex passed as nid. They return nodes by
 * network, room, MAC address, device key or unicast address, as lists, single rows, names or
 * counts. Some queries come in both an Rx and a plain form. Two of the plain forms also leave out
 * nodes whose state is 0, so their results can be smaller than their Rx counterparts'.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.SigNode;

@Dao
public interface SigNodeDao extends BaseDao<SigNode> {

    /**
     * Nodes with a higher roomId come first in the emitted list.
     */
    @Query("SELECT * FROM sig_node where netKeyIndex = :nid ORDER BY roomId DESC")
    Maybe<List<SigNode>> selectAllByNid(int nid);

    @Query("SELECT * FROM  sig_node where netKeyIndex = :nid and state !=0 ORDER BY roomId DESC")
    List<SigNode> selectAllByNidNotRx(int nid);

    @Query("select count(*) from sig_node where netKeyIndex = :nid ORDER BY roomId DESC")
    Maybe<Long> selectCountByNid(int nid);

    @Query("select count(*) from sig_node where netKeyIndex = :nid and state !=0 ORDER BY roomId DESC")
    Long selectCountByNidNotRx(int nid);

    /**
     * Returns null when no node matches. If several match, only the first row's name is returned.
     */
    @Query("SELECT name FROM sig_node where netKeyIndex = :nid and unicastAddress = :unicastAddress ")
    String selectNameByNidAndUnicast(int nid,int unicastAddress);

    /**
     * Returns a primitive long, 0 when the room holds no nodes.
     */
    @Query("SELECT COUNT(*) FROM sig_node where netKeyIndex = :nid and roomId = :roomId")
    long selectCountByNidAndRoomId(int nid,int roomId);

    /**
     * Searches every network, not a single nid. Returns null when the key is not found.
     */
    @Query("select * from sig_node where devKey = :devKey limit 1")
    SigNode selectByDevKey(String devKey);

    @Query("select * from sig_node where netKeyIndex = :nid and macAddress = :macAddress ")
    List<SigNode> selectByNidAndMacAddress(int nid, String macAddress);

    @Query("SELECT * FROM  sig_node where netKeyIndex = :nid and roomId = :roomId")
    Maybe<List<SigNode>> selectAllByNidAndRoomId(int nid,int roomId);

    @Query("SELECT * FROM  sig_node where netKeyIndex = :nid and roomId = :roomId")
    List<SigNode> selectAllByNidAndRoomIdNotRx(int nid, int roomId);

    /**
     * Removes every node holding this device key, in any network.
     */
    @Query("DELETE FROM sig_node WHERE devKey = :key")
    void deleteByDeviceKeyNoUpdateHttp(String key);

    /**
     * Returns null rather than throwing when no node in the network has this address.
     */
    @Query("SELECT * FROM sig_node WHERE netKeyIndex = :nid and unicastAddress = :unicastAddress limit 1")
    SigNode selectByNidAndUnicast(int nid,int unicastAddress);

    @Query("delete from sig_node")
    void deleteAll();


}
