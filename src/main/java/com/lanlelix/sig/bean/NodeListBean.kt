/*
 * Section-list row: a header string or one SunSigNodeState.
 */
package com.lanlelix.sig.bean

class NodeListBean : BaseSimpleSectionEntity<SunSigNodeState> {
    constructor(header: String) : super(header)

    constructor(t: SunSigNodeState) : super(t)
}
