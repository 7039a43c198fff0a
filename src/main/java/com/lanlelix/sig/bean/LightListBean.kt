/*
 * Section-list row for lights: a header string or one LightElement.
 */
package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.LightElement

class LightListBean : BaseSimpleSectionEntity<LightElement> {
    constructor(header: String) : super(header)

    constructor(t: LightElement) : super(t)
}
