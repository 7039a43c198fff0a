/*
 * Wraps either a section header or a mesh node as one entry of a sectioned list.
 */
package com.lanlelix.sig.bean

import android.text.TextUtils

import com.chad.library.adapter.base.entity.SectionEntity

import no.nordicsemi.android.meshprovisioner.table.SigNode

class DeviceMainBean : SectionEntity {

    var canSelect = true

    var header: String? = null

    var t: SigNode? = null

    constructor(header: String?) {
        this.header = header
    }

    constructor(t: SigNode, canSelect: Boolean = true) {
        this.canSelect = canSelect
        this.t = t
    }

    /**
     * A null or empty header makes this a node row, so the node constructor always yields one.
     */
    override val isHeader: Boolean
        get() = !TextUtils.isEmpty(header)
}
