package com.lanlelix.sig.bean

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A section-list row: either a header string or an item t.
 */
abstract class BaseSimpleSectionEntity<T> : SectionEntity {

    var header: String? = null

    var t: T? = null

    constructor(header: String) {
        this.header = header
    }

    constructor(t: T) {
        this.t = t
    }

    override val isHeader: Boolean
        get() = header != null
}
