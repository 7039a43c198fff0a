/*
 * Room queries over the sig_bp_element table. Each query is scoped by a network key index passed
 * as nid and narrowed by main unicast address or room. Reads return one row through a Maybe, a
 * list or a count. The update methods move one publish-address column from an old value to a new
 * one.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.SigBpElement;

@Dao
public interface SigBpElementDao extends BaseDao<SigBpElement> {

    /**
     * The Maybe completes empty when no element matches. limit 1 keeps a single row even if
     * several share the address, and there is no ORDER BY to fix which one.
     */
    @Query("SELECT * FROM sig_bp_element WHERE netKeyIndex = :nid and mainUnicastAddress = :unicastAddress limit 1")
    Maybe<SigBpElement> selectNidAndMainUnicastRx(int nid, int unicastAddress);

    @Query("SELECT * FROM sig_bp_element WHERE netKeyIndex = :nid and mainUnicastAddress = :unicastAddress")
    List<SigBpElement> selectAllByNidAndMainUnicast(int nid, int unicastAddress);

    @Query("SELECT * FROM sig_bp_element WHERE netKeyIndex = :nid and roomId = :roomId")
    List<SigBpElement> selectAllByNidAndRoomId(int nid, int roomId);

    @Query("SELECT * FROM sig_bp_element WHERE netKeyIndex = :nid")
    List<SigBpElement> selectAllByNid(int nid);

    /**
     * The count comes back as a boxed Long. It is 0, not null, when nothing matches.
     */
    @Query("SELECT count(*) FROM sig_bp_element WHERE netKeyIndex = :nid and roomId = :roomId")
    Long selectCountByNidAndRoomId(int nid,int roomId);

    @Query("delete from sig_bp_element")
    void deleteAll();

    @Query("DELETE FROM bp_element WHERE nid = :nid AND mainUnicast = :mainUnicast")
    void deleteFromNidAndMainUnicast(int nid, int mainUnicast);

    /**
     * Rewrites every row whose manual-layer publish address equals id, in all networks, because
     * there is no netKeyIndex filter. For example, id 5 and publishAddress 7 turn every 5 in that
     * column into 7.
     */
    @Query("update sig_bp_element set manaulLayerPublishAddress = :publishAddress where manaulLayerPublishAddress = :id")
    void updateManualPublishAddressPublishAddressById(int id,int publishAddress);

    /**
     * Same old-to-new value swap as above, applied to the level-layer column.
     */
    @Query("update sig_bp_element set levelLayerPublishAddress = :publishAddress where levelLayerPublishAddress = :id")
    void updateLevelPublishAddressById(int id,int publishAddress);

    @Query("update sig_bp_element set onOffLayerPublishAddress = :publishAddress where onOffLayerPublishAddress = :id")
    void updateOnOffPublishAddressById(int id,int publishAddress);

    @Query("update sig_bp_element set scenePublishAddress = :publishAddress where scenePublishAddress = :id")
    void updateScenePublishAddressById(int id,int publishAddress);
}
