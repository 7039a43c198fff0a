/*
 * Room queries for the sig_network table, keyed by nid: a name-existence count, a full listing,
 * deletes, and single-column updates of sequence number and name. The existence check and the
 * listing come back through Maybe, while the writes and the sequence-number read run directly.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.SigNetwork;

@Dao
public interface SigNetworkDao extends BaseDao<SigNetwork> {

    /**
     * Counts rows with exactly this name, so any value above 0 means the name is already in use.
     */
    @Query("SELECT COUNT(*) FROM sig_network WHERE name =:name")
    Maybe<Long> isExistNetWork(String name);

    @Query("SELECT * FROM sig_network")
    Maybe<List<SigNetwork>> selectAll();

    @Query("DELETE  FROM sig_network WHERE nid=:nid")
    void deleteNetByNid(int nid);

    @Query("UPDATE sig_network SET sequenceNumber =:sequenceNumber  WHERE nid=:nid")
    void updateSequenceNumberByNid(int nid,int sequenceNumber);

    @Query("UPDATE sig_network SET name =:name  WHERE nid=:nid")
    void updateNameByNid(int nid,String name);

    @Query("DELETE FROM sig_network")
    void deleteAll();

    @Query("SELECT sequenceNumber FROM  sig_network  WHERE nid=:nid")
    int selectSequenceNumberByNid(int nid);
}
