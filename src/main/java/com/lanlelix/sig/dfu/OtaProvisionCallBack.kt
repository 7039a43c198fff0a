/*
 * Handles provisioning results after an OTA update: a failed attempt is retried once, and a
 * success triggers a data restore. The activity's isAutoRetryAdd flag is the shared state: the
 * first failure sets it and restarts provisioning, a later failure shows an error dialog, and a
 * success clears it. The restore result then decides between a failure dialog and a delayed
 * disconnect with a list refresh. Any other status is only logged.
 */
package com.lanlelix.sig.dfu

import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.AddDeviceBean
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.device.sendorder.SendOrderActivity
import com.lanlelix.sig.dialog.SimpleTipDialog
import com.lanlelix.sig.mesh.viewmodels.NrfMeshRepository
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.MyApplication
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class OtaProvisionCallBack(private val activity: NeedDfuDeviceActivity) :
    NrfMeshRepository.ProvisionResultCallBak {
    /**
     * 处理OTA后入网发生的失败和成功情况
     * @param status MyProvisionStatus 当前入网的状态
     */
    override fun provisionCallBak(status: AddDeviceBean.MyProvisionStatus) {
        LogUtils.i("proStatus:$status")
        if (status == AddDeviceBean.MyProvisionStatus.PROVISION_FAILURE) {
            //入网失败，进行是否入网重试的判断

            if (!activity.isAutoRetryAdd) {
                //当前正常模式触发后，进行一次重试操作
                LogUtils.e("OTA后入网失败 正在重试")
                activity.startProvisionDevice(activity.addDeviceBean!!.device)
                // The flag is set only after the restart call, so a failure reported afterwards
                // shows the dialog instead of retrying again.
                activity.isAutoRetryAdd = true
            } else {
                //已经在自动连接中了，弹窗提示，用户操作
                activity.tipDialog?.dismiss()
                SimpleTipDialog(
                    activity,
                    activity.getString(R.string.HY_DataRecoveryFail)
                )
                    .show()
            }


        } else if (status == AddDeviceBean.MyProvisionStatus.OTA_CONFIG_APP_SUCCESS) {
            // Clearing the flag gives a later provisioning on this activity its own single retry.
            activity.isAutoRetryAdd = false
            //入网成功，进行数据恢复操作
            LogUtils.i("入网成功 准备数据恢复")
            activity.tipDialog?.dismiss()

            SendOrderActivity.goSendActivityWithLightElementList(
                activity,
                DbDataUtil.getDateRecoverMessage(activity.selectDevice!!.t!!.sigNode!!)
            ) {
                // A null or empty result is only logged, so no dialog appears, and neither the
                // disconnect nor the list refresh runs.
                if (!it.isNullOrEmpty()) {
                    var isFailure: Boolean = false
                    // One order whose isAllSuccess is false marks the whole restore as failed; for
                    // example, three results with one partial failure show the failure dialog.
                    it.forEach { sendOrderBean ->
                        if (!sendOrderBean.isAllSuccess) {
                            isFailure = true
                        }
                    }
                    if (!isFailure) {
                        LogUtils.i("Ota后数据恢复成功")
                        val spGen = activity.selectDevice!!.t!!.sigNode!!.productVersion

                        // Only nodes reporting productVersion 21 or higher get the sequence number
                        // synchronized; version 20 skips it.
                        if (spGen >= 21) {
                            //产品版本>=21时同步序列号
                            SendMessageUtil.setSeqNum()
                        }
                        //数据恢复完成，通知主页刷新，断开连接并刷新列表
                        Observable.timer(1500, TimeUnit.MILLISECONDS)
                            .compose(SchedulerTransformer.transformer())
                            .subscribe(object : Consumer<Long> {
                                // Runs 1500 ms after a successful restore: the main list is told
                                // to refresh before the mesh connection is dropped and this
                                // screen's list is reloaded.
                                override fun accept(t: Long?) {
                                    RxBus.send(UpdateMainFragmentEvent())

                                    //断开连接
                                    MyApplication.getInstance().nrfMeshRepository.disconnect()
                                    activity.updateDeviceList()
                                }
                            })
                    } else {
                        activity.runOnUiThread {
                            SimpleTipDialog(
                                activity,
                                activity.getString(R.string.HY_DataRecoveryFail)
                            )
                                .show()
                        }
                    }
                } else {
                    LogUtils.e("数据恢复失败 it == null")
                }
            }
        }
    }
}
