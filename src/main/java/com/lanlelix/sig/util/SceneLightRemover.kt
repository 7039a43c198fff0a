/*
 * Removes the given light elements from every scene's light list and saves each changed scene; a
 * null lightList leaves scenes untouched.
 */
package com.lanlelix.sig.util

import com.lanlelix.sig.rx.SimpleErrorMaybeObserver
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.SigScene

class SceneLightRemover(private val lightList: List<LightElement>?) :
    Consumer<List<SigScene>> {
    override fun accept(scenes: List<SigScene>) {
        for (scene in scenes) {
            if (lightList != null) {
                for (lightElement in lightList) {
                    // index follows sceneLight's position because removal is by index inside a
                    // for-each.
                    var index = 0
                    for (sceneLight in scene.lights) {
                        // Per element, only the first entry whose elementId equals its unicast is
                        // removed, and each removal saves the scene again; breaking keeps the
                        // iterator off the modified list.
                        if (sceneLight.elementId == lightElement.unicast) {
                            scene.lights.removeAt(index)
                            MeshNetworkDb.getSigSceneDbTransfer()
                                .update(scene)
                                .subscribe(SimpleErrorMaybeObserver())
                            break
                        }
                        index++
                    }
                }
            }
        }
    }
}
