/*
 * Adds to `BaseFragment` a subscription to `UpdateMainFragmentEvent` on `RxBus`, made in
 * `beforeInitCreate` and observed on the main thread. Each event whose flag bits select the
 * concrete fragment type runs `initCreate` again. The subscription is disposed in `onDestroyView`,
 * and a new view subscribes again through `onViewCreated`.
 */
package com.lanlelix.sig.base

import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.device.DeviceFragment
import com.lanlelix.sig.group.GroupFragment
import com.lanlelix.sig.home.HomeFragment
import com.lanlelix.sig.scene.SceneFragment
import com.lanlelix.sig.setting.SettingFragment
import com.galrabex.novel.rx.RxBus

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

abstract class BaseMainFragment : BaseFragment() {
    var updateDisposable: Disposable? = null
    override fun beforeInitCreate() {
        RxBus.toObservable(UpdateMainFragmentEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).toObservable()
            .subscribe(object : Observer<UpdateMainFragmentEvent> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so `onDestroyView` can dispose it; a new subscription overwrites the
                    // stored one.
                    updateDisposable = d
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
                override fun onNext(it: UpdateMainFragmentEvent) {
                    // Each fragment type is paired with its own bit, tested as `(updateFlag and
                    // bit) != 0`. Example: a flag with only the group bit set reruns
                    // `GroupFragment` alone. A subclass that is none of the five types never
                    // reruns.
                    if ((this@BaseMainFragment is HomeFragment && it.updateFlag and UpdateMainFragmentEvent.UPDATE_HOME_FRAGMENT != 0) || (this@BaseMainFragment is GroupFragment && it.updateFlag and UpdateMainFragmentEvent.UPDATE_GROUP_FRAGMENT != 0) || (this@BaseMainFragment is SceneFragment && it.updateFlag and UpdateMainFragmentEvent.UPDATE_SCENE_FRAGMENT != 0) || (this@BaseMainFragment is DeviceFragment && it.updateFlag and UpdateMainFragmentEvent.UPDATE_DEVICE_FRAGMENT != 0) || (this@BaseMainFragment is SettingFragment && it.updateFlag and UpdateMainFragmentEvent.UPDATE_SETTING_FRAGMENT != 0)) {
                        // Here `this` is the anonymous observer, so the logged name is the
                        // observer's class.
                        LogUtils.d(this.javaClass.name + ":initCreate")
                        initCreate()
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.i(" updateDisposable?.dispose()")
        updateDisposable?.dispose()
    }
}
