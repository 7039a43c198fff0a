package no.nordicsemi.android.meshprovisioner.dao;

import no.nordicsemi.android.meshprovisioner.table.SigThythm;

public interface SigThythmDao extends BaseDao<SigThythm> {

    /**
     * Returns the newest row with this rhythm id, or null when there is none.
     */
    SigThythm selectThythmByNidThythmId(int nid, int rhythmId);

    void deleteAll();
}
