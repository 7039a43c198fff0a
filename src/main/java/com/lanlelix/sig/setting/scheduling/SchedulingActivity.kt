/*
 * Lists the schedules stored for the current mesh network and lets the user pause or resume, edit
 * or delete each one. Scenes and then schedules are loaded off the main thread. On the main thread
 * the results go to an adapter that is built once and only refreshed after that. Pausing, resuming
 * and deleting change the schedule in memory, then send a set-schedule message to every light of
 * its scene through the send-order screen. The database is written only when that screen returns
 * RESULT_OK. Any FinishAddSchedulingEvent on the RxBus reloads the list.
 */
package com.lanlelix.sig.setting.scheduling

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.ProjectConfig
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.SendMeshMessageState
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.bean.event.FinishAddSchedulingEvent
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.scene.create.sendorder.SendSceneOrderActivity
import com.lanlelix.sig.util.SendMessageUtil
import com.galrabex.novel.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import kotlinx.android.synthetic.main.layout_rv.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.SigSchedule

class SchedulingActivity : BaseActivity() {

    /**
     * Set just before each send and read in onActivityResult to choose between updating and
     * deleting the pending schedule.
     */
    private var goSendJump = 0//0开关 1删除
    var scheduleList = ArrayList<SigSchedule>()
    var allScene: List<SigScene>? = null
    var adapter: SchedulingAdapter? = null
    /**
     * The schedule whose send is in progress, kept from goAddActivity until onActivityResult so
     * the result can be saved or deleted.
     */
    var openOrCloseOrDeleteSchedule:SigSchedule?= null
    private var finishAddDisposable: Disposable? = null
    override fun getLayoutId() = R.layout.layout_rv

    override fun onTitleText() = getString(R.string.HY_Schedule)

    override fun initCreate() {
        setBarContent(View.OnClickListener {
            goToActivity(AddSchedulingActivity::class.java)
        }, "", R.mipmap.add)
        // The first load; later reloads come from the RxBus event or from a cancelled or failed
        // send.
        setContent()
    }

    override fun setListener() {
        // Every event triggers a full reload; the subscription is kept so onDestroy can dispose of
        // it and no reload reaches a destroyed activity.
        finishAddDisposable = RxBus.toObservable(FinishAddSchedulingEvent::class.java)
            .subscribe { setContent() }
    }

    override fun onDestroy() {
        finishAddDisposable?.dispose()
        super.onDestroy()
    }

    private fun setContent() {
        // Scenes are queried first and stored in allScene inside flatMap, so the adapter always
        // gets scene names from the same load as the schedules; both queries fail on !! when there
        // is no current network or nid.
        MeshNetworkDb.getDatabase().sigSceneDao().selectAllByNid(AppGlobalData.getCurrentSigNetwork()!!.nid!!)
            .subscribeOn(Schedulers.io())
            .flatMap {
                allScene = it
                MeshNetworkDb.getSigScheduleDbTransfer()
                    .selectRxAllByNid(AppGlobalData.getCurrentSigNetwork()!!.nid!!)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { schedules ->
                if (schedules == null) {
                    // Only the adapter's list is emptied here, and scheduleList keeps its old
                    // entries; on the first load the adapter is still null, so nothing happens.
                    adapter?.setList(ArrayList())
                    return@subscribe
                }

                scheduleList.clear()
                scheduleList.addAll(schedules)
                // Layout manager, divider and click handler are set up only on the first result,
                // so repeated reloads do not stack dividers.
                if (adapter == null) {
                    rv_activity.layoutManager = LinearLayoutManager(this)
                    adapter = SchedulingAdapter(R.layout.item_scheduling, scheduleList, allScene)
                    rv_activity.addItemDecoration(RecycleViewDivider(this, 0))
                    adapter!!.setOnItemClickListener { adapter1, _, position ->
                        val schedule = adapter1.getItem(position) as SigSchedule
                        val ss: Array<String>
                        // For this package the schedule with PURE_SCHEDULE_OPEN_ID gets only
                        // Pause/Active and Edit, so delete (index 2) can never be chosen for it;
                        // the when below depends on this item order.
                        if (AppUtils.getAppPackageName() == "com.purelighting.sig" && schedule.getScheduleId() == ProjectConfig.PURE_SCHEDULE_OPEN_ID) {
                             ss = arrayOf(if(schedule.isActive == 1)getString(R.string.HY_Puase) else getString(R.string.HY_Active),getString(R.string.HY_Edit))

                        } else {
                             ss = arrayOf(if(schedule.isActive == 1)getString(R.string.HY_Puase) else getString(R.string.HY_Active), getString(R.string.HY_Edit), getString(R.string.HY_Delete))

                        }

                        ItemsIosStyleDialog(this).setTitle(schedule.getName())
                            .setItems(ss).setOnItemClickListener { ii, _ ->
                                when (ii) {
                                    0 -> {//Active  puase
                                        //从Scene中循环出lights发命令，成功才真的改数据库


                                        schedule.setIsActive(if(schedule.isActive == 1)0 else 1)
                                        // The flag was flipped in memory before sending so the
                                        // message built from the schedule carries the new state;
                                        // if the send does not succeed, onActivityResult reloads
                                        // from the database and drops the change.
                                        goSendJump = 0
                                        openOrCloseOrDeleteSchedule = schedule
                                        goAddActivity(schedule)
                                    }
                                    1 ->{//edit
                                        val intent = Intent(this,AddSchedulingActivity::class.java)
                                        // The edit screen reads the schedule from the
                                        // "sigSchedule" extra.
                                        intent.putExtra("sigSchedule",schedule as Serializable)
                                        startActivity(intent)
                                    }
                                    2 ->{//delete
                                        val format = getString(R.string.HY_DeleteConfirm)
                                        OkCancelDialog(this, format).setOkOnClickListener {
                                            // The schedule is deactivated before deleting, so the
                                            // lights receive it with isActive 0 before the record
                                            // is removed.
                                            schedule.setIsActive(0)
                                            goSendJump = 1
                                            openOrCloseOrDeleteSchedule = schedule
                                            goAddActivity(schedule)
                                        }.show()
                                    }
                                }
                            }
                    }
                    rv_activity.adapter = adapter
                } else {
                    // Scenes are set before the list so the rows rebound by setList show the new
                    // scene names.
                    adapter!!.setAllScene(allScene)
                    adapter!!.setList(scheduleList)
                }
            }
    }

    @SuppressLint("CheckResult")
    fun goAddActivity(sigSchedule: SigSchedule?) {
        //遍历其中的每个灯 发送命令
        val scene = MeshNetworkDb.getSigSceneDbTransfer().selectSceneByNidAndScene(AppGlobalData.getCurrentSigNetwork()!!.nid!!, sigSchedule!!.getSceneNumber())
        // A schedule whose scene no longer exists is deleted without sending anything, and the
        // list is reloaded.
        if (scene == null) {
            LogUtils.e("定时器绑定的场景查询 = null 直接删除该定时器")
            MeshNetworkDb.getSigScheduleDbTransfer().delete(sigSchedule).subscribe()
            setContent()
            return
        }
        val dataList = ArrayList<SendSceneOrderBean>()
        // One SendSceneOrderBean per light in the scene, each holding a single set-schedule
        // message; a scene with 3 lights gives 3 beans.
        for (sceneId in scene.lights) {
            val meshMessageStateList = ArrayList<SendMeshMessageState>()
            meshMessageStateList.add(SendMeshMessageState(SendMessageUtil.getSendSetScheduling(sigSchedule), 0xde, SendSceneOrderBean.SEND_DEFAULT_CODE))
            // An unknown element gets an empty name rather than null.
            val deviceName = MeshNetworkDb.getLightElementDbTransfer().selectNameByUnicast(sigSchedule.nid!!,sceneId.getElementId()) ?: ""
            dataList.add(SendSceneOrderBean(deviceName, sceneId.getElementId(), meshMessageStateList))
        }
        // The send screen reports back through onActivityResult with SEND_ORDER_REQUEST_CODE.
        SendSceneOrderActivity.goSendActivity(this, dataList, SendSceneOrderBean.CREATOR.SEND_JUMP_TYPE_SET_SCHEDULER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On success the pending change is saved according to goSendJump, and the event then
        // reloads the list through setListener.
        if (resultCode == Activity.RESULT_OK && requestCode == SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE) {
            if (goSendJump == 0) {
                //开关
                MeshNetworkDb.getSigScheduleDbTransfer().update(openOrCloseOrDeleteSchedule).subscribe()
            } else {
                //删除
                MeshNetworkDb.getSigScheduleDbTransfer().delete(openOrCloseOrDeleteSchedule).subscribe()
            }
            //刷新列表
            RxBus.send(FinishAddSchedulingEvent())
        } else if (requestCode == SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE) {
            // Reload from the database so the list drops the unsaved in-memory change.
            setContent()
        }
    }
}
