/*
 * Listener contract for mesh traffic: messages received or sent with their source or destination
 * address, failed transactions, and access payloads from unknown PDUs.
 */
package no.nordicsemi.android.meshprovisioner;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

@SuppressWarnings("unused")
public interface MeshStatusCallbacks {

    void onMeshMessageReceived(final int src, final MeshMessage meshMessage);

    void onMeshMessageSent(final int dst, final MeshMessage meshMessage);

    void onTransactionFailed(final int dst, final boolean hasIncompleteTimerExpired);

    void onUnknownPduReceived(final int src, final byte[] accessPayload);
}
