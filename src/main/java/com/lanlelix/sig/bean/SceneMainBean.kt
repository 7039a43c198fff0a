/*
 * Section-list row for scenes: a header string or one SigScene.
 */
package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.SigScene

class SceneMainBean : BaseSimpleSectionEntity<SigScene> {
    constructor(header: String) : super(header)

    constructor(t: SigScene) : super(t)
}
