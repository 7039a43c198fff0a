package no.nordicsemi.android.meshprovisioner.dao;

import io.reactivex.Maybe;

import no.nordicsemi.android.meshprovisioner.table.SigUser;

public interface SigUserDao {

    /**
     * Returns the stored user, or null when nobody is logged in.
     */
    SigUser select();

    Maybe<Long> insert(SigUser bean);

    /**
     * Runs at once on the caller's thread; the row is found by uid (the email may be the new one).
     */
    void update(SigUser bean);
}
