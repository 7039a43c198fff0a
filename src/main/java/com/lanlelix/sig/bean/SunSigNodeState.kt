/*
 * Pairs a mesh SigNode with a mutable int state starting at 0.
 */
package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.SigNode

data class SunSigNodeState(val sigNode: SigNode, var state: Int = 0)
