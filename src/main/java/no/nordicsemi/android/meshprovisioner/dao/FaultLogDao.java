/*
 * Data-access contract for FaultLog rows, adding to BaseDao listing and deletion by nid and
 * unicast, and a full wipe.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.FaultLog;

@SuppressWarnings("unused")
public interface FaultLogDao extends BaseDao<FaultLog> {

    void deleteFromNidAndUnicast(final int nid, final int unicast);

    void deleteAll();

    List<FaultLog> selectByNidAndUnicast(final int nid, final int unicast);
}
