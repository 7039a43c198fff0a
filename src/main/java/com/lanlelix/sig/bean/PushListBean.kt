/*
 * Section-list row for push settings: a header string or one SigPushElement.
 */
package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.SigPushElement

class PushListBean : BaseSimpleSectionEntity<SigPushElement> {
    constructor(header: String) : super(header)

    constructor(t: SigPushElement) : super(t)
}
