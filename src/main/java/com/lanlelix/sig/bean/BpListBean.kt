/*
 * Section-list row for BP elements: a header string or one SigBpElement.
 */
package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.SigBpElement

class BpListBean : BaseSimpleSectionEntity<SigBpElement> {
    constructor(header: String) : super(header)

    constructor(t: SigBpElement) : super(t)
}
