/*
 * Data-access contract for EmergencyElement rows, adding to BaseDao a full wipe and lookups by
 * nid, optionally narrowed by main unicast, returning one row or a list.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.EmergencyElement;

@SuppressWarnings("unused")
public interface EmergencyElementDao extends BaseDao<EmergencyElement> {

    void deleteAll();

    EmergencyElement selectByNidAndMainUnicast(final int nid, final int mainUnicast);

    List<EmergencyElement> selectAllByNid(final int nid);

    List<EmergencyElement> selectAllByNidAndMainUnicast(final int nid, final int mainUnicast);
}
