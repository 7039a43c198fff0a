/*
 * Data-access contract for EnOcean rows filtered by nid with node unicast, node index or MAC
 * address. The nid and node unicast list query comes both as an RxJava Maybe and as a plain
 * blocking call.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import io.reactivex.Maybe;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.EnOcean;

@SuppressWarnings("unused")
public interface EnOceanDao extends BaseDao<EnOcean> {

    void deleteFromNidAndNodeUnicast(final int nid, final int nodeUnicast);

    void deleteAll();

    Maybe<List<EnOcean>> selectAllByNidAndNodeUnicast(final int nid, final int nodeUnicast);

    List<EnOcean> selectAllByNidAndNodeUnicastNotRx(final int nid, final int nodeUnicast);

    EnOcean selectAllByNidAndNodeUnicastAndNodeIndex(final int nid, final int nodeUnicast, final int nodeIndex);

    EnOcean selectAllByNidAndMacAddress(final int nid, final long macAddress);
}
