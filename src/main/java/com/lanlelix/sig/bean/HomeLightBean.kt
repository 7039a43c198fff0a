/*
 * Pairs a light element with the mesh node it belongs to.
 */
package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.SigNode

data class HomeLightBean
(val lightElement: LightElement,
 /**节点信息*/
 val node: SigNode)
