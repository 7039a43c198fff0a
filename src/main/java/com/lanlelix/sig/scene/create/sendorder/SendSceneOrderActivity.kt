/*
 * Runs a queue of mesh commands one device state at a time and shows progress in a list; the
 * commands are scene set, scene delete, scheduler set or group subscription. initCreate unpacks
 * the bean list and jumpType that goSendActivity put in the intent, builds the adapter over that
 * same list, then calls sendNoSuccessOrComplete. That method picks the next unsent state, marks it
 * with a sending code, starts the timeout and sends through sendMessageWhenJumpType. Replies
 * arrive on RxBus in setListener and silence is handled by sendTimeOut; both record a result code
 * through changeCurrentDeviceStatus and call sendNoSuccessOrComplete again. When unsent states run
 * out, failed states are resent in a retry pass, and when nothing is left to resend the Retry and
 * Save buttons appear.
 */
package com.lanlelix.sig.scene.create.sendorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.gateway.receive.BackSceneReceive
import com.lanlelix.sig.gateway.receive.BackSchedulingReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.ConfigModelSubscriptReceive
import com.lanlelix.sig.gateway.receive.CurveBackReceive
import com.lanlelix.sig.gateway.receive.SceneRegisterReceive
import com.lanlelix.sig.util.SendMessageUtil
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList

/**
 * 发送场景，定时，群组的指令页面
 * 发送场景类型：设置场景，删除场景，设置定时，订阅组
 * */
class SendSceneOrderActivity : BaseActivity() {

    override fun onTitleText(): String = getString(R.string.HY_SceneSetting)

    /**
     * Null until initCreate parses it from the intent, and every later method dereferences it with
     * !!. The adapter holds this same list, so status changes made here are what it displays.
     */
    private var sendBeanList: ArrayList<SendSceneOrderBean>? = null
    /**
     * Chooses which SendMessageUtil call sendMessageWhenJumpType makes and which sending code a
     * state at index 1 gets; initCreate falls back to 1 when the extra is missing.
     */
    var jumpType: Int = 0

    override fun initCreate() {

        // The "bundle" extra is required and a missing one throws here; goSendActivity stores both
        // keys under it.
        val bundle = intent.getBundleExtra("bundle")!!
        sendBeanList = GsonUtils.fromJson(
            bundle.getString("sendBeanList"), object : TypeToken<ArrayList<SendSceneOrderBean>>() {}.type
        )
        jumpType = bundle.getInt("jumpType", 1)

        // initTitle is the base text that refreshUi later extends with a progress count.
        initTitle = getString(R.string.HY_Setting)
        setTitleText(initTitle)

        setContent()

        // Nothing is transmitted until this first call starts the send loop.
        sendNoSuccessOrComplete()
    }

    /**
     * Although declared below initCreate, it is initialized at construction, so it already exists
     * when initCreate assigns it.
     */
    private var initTitle = ""

    override fun setListener() {

        // The subscription ends with the activity's lifecycle and delivers on the main thread, so
        // the handlers can update views directly.
        RxBus.toObservable(BaseReceiveMessage::class.java).bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { message ->

                val nidSrc = message.src

                // Each handler drops stale replies first, then records a result with
                // changeCurrentDeviceStatus, which writes into currentSendBean rather than into
                // the bean matched by nidSrc, and then calls sendNoSuccessOrComplete to move on.
                when (message) {
                    is BackSceneReceive -> {

                        // If a bean at the replying address no longer has code 2 in its first
                        // state, the reply is dropped as a repeat, and the timeout keeps running
                        // because return comes before dispose.
                        for (send in sendBeanList!!) {
                            if (send.sendAddress == nidSrc) {
                                if (send.sendMeshMessageState[0].stateCode != 2) {
                                    LogUtils.e("场景：应该是3秒重试机制 多次发送回调一样的地址，忽略次消息")
                                    return@subscribe
                                }
                            }
                        }
                        val status = message.status
                        when (status) {
                            // Status 0 and status 1 both cancel the timeout and advance the loop.
                            // Any other status leaves the timer running, so the outcome is left to
                            // sendTimeOut.
                            0 -> {
                                sendTimeDisposable?.dispose()
                                changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SUCCESS_CODE, 0)
                                sendNoSuccessOrComplete()
                            }
                            1 -> {
                                sendTimeDisposable?.dispose()
                                changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SCENE_FULL_CODE, 0)
                                sendNoSuccessOrComplete()
                            }
                            else -> {
                                // 2 不做处理
                            }
                        }
                    }
                    is CurveBackReceive -> {

                        // The state whose onlyId equals curveId must still hold one of the two
                        // rhythm sending codes; otherwise the reply is treated as a repeat and
                        // dropped.
                        for (send in sendBeanList!!) {
                            if (send.sendAddress == nidSrc) {
                                for (state in send.sendMeshMessageState) {
                                    if (state.onlyId == message.curveId) {
                                        if (state.stateCode != SendSceneOrderBean.SEND_FIRST_RHYTHM_SENDING_CODE &&
                                            state.stateCode != SendSceneOrderBean.SEND_SECOND_RHYTHM_SENDING_CODE
                                        ) {
                                            LogUtils.e("曲线 应该是3秒重试机制 多次发送回调一样的地址，忽略次消息")
                                            return@subscribe
                                        }
                                    }
                                }
                            }
                        }
                        when (message.status) {
                            0 -> {
                                // 0 为设置成功
                                for (send in sendBeanList!!) {
                                    if (send.sendAddress == nidSrc) {
                                        // The index is taken from currentSendBean's states, not
                                        // from those of the matched bean, so it refers to the bean
                                        // that is in flight.
                                        for ((index, state) in currentSendBean!!.sendMeshMessageState.withIndex()) {
                                            if (state.onlyId == message.curveId) {
                                                changeCurrentDeviceStatus(
                                                    SendSceneOrderBean.SEND_SUCCESS_CODE, index
                                                )
                                                refreshUi()
                                                sendTimeDisposable?.dispose()
                                                sendNoSuccessOrComplete()
                                                return@subscribe
                                            }
                                        }
                                    }
                                }
                            }
                            1 -> {
                                for (send in sendBeanList!!) {
                                    if (send.sendAddress == nidSrc) {
                                        for ((index, state) in currentSendBean!!.sendMeshMessageState.withIndex()) {
                                            if (state.onlyId == message.curveId) {
                                                // The full code depends on position: index 1 gets
                                                // SEND_FIRST_RHYTHM_FULL_CODE, and any other index,
                                                // for example 2, gets SEND_SECOND_RHYTHM_FULL_CODE.
                                                changeCurrentDeviceStatus(
                                                    if (index == 1) SendSceneOrderBean.SEND_FIRST_RHYTHM_FULL_CODE else SendSceneOrderBean.SEND_SECOND_RHYTHM_FULL_CODE,
                                                    index
                                                )
                                                refreshUi()
                                                sendTimeDisposable?.dispose()
                                                sendNoSuccessOrComplete()
                                                return@subscribe
                                            }
                                        }
                                    }

                                }
                            }
                            else -> {
                                // 2 不做处理
                            }
                        }
                    }
                    is SceneRegisterReceive -> {
                        // This is the same repeat guard as for scene replies: the first state must
                        // still hold code 2.
                        for (send in sendBeanList!!) {
                            if (send.sendAddress == nidSrc) {
                                if (send.sendMeshMessageState[0].stateCode != 2) {
                                    LogUtils.e("删除场景：应该是3秒重试机制 多次发送回调一样的地址，忽略次消息")
                                    return@subscribe
                                }
                            }
                        }
                        // The timer is cancelled before the status is checked, so every reply that
                        // passes the guard ends the attempt. Status 0 or 2 counts as success;
                        // anything else is a failure that the retry pass can resend.
                        sendTimeDisposable?.dispose()
                        if (message.status == 0 || message.status == 2) {
                            changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SUCCESS_CODE, 0)
                        } else {
                            changeCurrentDeviceStatus(SendSceneOrderBean.SEND_FAILURE_CODE, 0)
                        }
                        sendNoSuccessOrComplete()
                    }
                    is BackSchedulingReceive -> {
                        // There is no address or repeat guard here, so any scheduling reply ends
                        // the current attempt and writes index 0 of currentSendBean.
                        sendTimeDisposable?.dispose()
                        // analysisParameters must run before isSuccess and isFull are read,
                        // because it needs jumpType. When neither flag is set, the state is
                        // recorded as a failure, which makes it eligible for retry.
                        message.analysisParameters(jumpType)
                        if (message.isSuccess) {
                            changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SUCCESS_CODE, 0)
                        } else if (message.isFull) {
                            changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SCHEDULER_FULL_CODE, 0)
                        } else {
                            changeCurrentDeviceStatus(SendSceneOrderBean.SEND_FAILURE_CODE, 0)
                        }
                        sendNoSuccessOrComplete()
                    }
                    is ConfigModelSubscriptReceive -> {
                        // States are paired with the reply by parity: (index + 1) % 2 must equal
                        // subscriptionAddress % 2. For example, address 5 gives 1, which matches
                        // index 0 or 2, while an even address matches index 1. The first paired
                        // state not yet successful takes the result.
                        for (send in sendBeanList!!) {
                            if (send.sendAddress == nidSrc) {
                                for ((index, state) in currentSendBean!!.sendMeshMessageState.withIndex()) {
                                    if ((index + 1) % 2 == message.subscriptionAddress % 2) {
                                        if (state.stateCode != SendSceneOrderBean.SEND_SUCCESS_CODE) {
                                            sendTimeDisposable?.dispose()
                                            if (message.isSuccessful) {
                                                changeCurrentDeviceStatus(
                                                    SendSceneOrderBean.SEND_SUCCESS_CODE, index
                                                )
                                            } else {
                                                // A failure at index 1 is stored as
                                                // SEND_GROUP_CCT_FAILURE_CODE, which the retry loop
                                                // resends with the group CCT sending code; failures
                                                // at other indexes use the plain failure code.
                                                if (index == 1) {
                                                    changeCurrentDeviceStatus(
                                                        SendSceneOrderBean.SEND_GROUP_CCT_FAILURE_CODE, index
                                                    )
                                                } else {
                                                    changeCurrentDeviceStatus(
                                                        SendSceneOrderBean.SEND_FAILURE_CODE, index
                                                    )
                                                }
                                            }
                                            refreshUi()
                                            sendNoSuccessOrComplete()
                                            return@subscribe
                                        }
                                    }
                                }

                            }
                        }

                    }
                    else -> {
                    }
                }
            }

        // Save asks for confirmation through the same dialog that Back opens.
        findViewById<TextView>(R.id.tv_send_scene_order_save).setOnClickListener {
            outTipDialog()
        }

        // Hides both buttons and starts a retry pass; setting retryPosition to 0 makes the retry
        // scan cover every bean.
        findViewById<TextView>(R.id.tv_send_scene_order_retry).setOnClickListener {

            findViewById<TextView>(R.id.tv_send_scene_order_retry).visibility = View.GONE
            findViewById<TextView>(R.id.tv_send_scene_order_save).visibility = View.GONE
            retryPosition = 0
            sendNoSuccessOrComplete()

        }
    }

    var adapter: SendSceneOrderAdapter? = null

    private fun setContent() {

        findViewById<RecyclerView>(R.id.rv_send_scene_order).layoutManager = LinearLayoutManager(this)
        // The adapter receives the very list the handlers mutate, and refreshUi hands it over
        // again after each change.
        adapter = SendSceneOrderAdapter(sendBeanList!!)
        findViewById<RecyclerView>(R.id.rv_send_scene_order).adapter = adapter

    }

    /**
     * Holds the bean whose state is in flight. changeCurrentDeviceStatus and sendTimeOut find the
     * list entry by its sendAddress, so this must be set before either runs for a new send.
     */
    var currentSendBean: SendSceneOrderBean? = null

    /**
     * Drives the send loop and is re-entered after every reply, timeout and retry tap. One pass
     * checks whether every bean reports isAllSuccess and finds the first bean whose
     * isNormalSendBean() returns an index of 0 or more; that state is sent next. When no such bean
     * exists it switches to resending failures, and it finally shows the buttons.
     */
    private fun sendNoSuccessOrComplete() {

        var isAllComplete = true
        var currentBean: SendSceneOrderBean? = null
        var currentIndex = -1
        // The loop does not stop at the first candidate, because isAllComplete must see every
        // bean.
        for (send in sendBeanList!!) {
            if (!send.isAllSuccess) {
                isAllComplete = false
            }

            if (currentBean == null) {
                val index = send.isNormalSendBean()
                if (index >= 0) {
                    currentBean = send
                    currentIndex = index
                }
            }
        }
        if (isAllComplete) {
            // 全部完成，提示成功并返回上一页面
            saveSceneFinish(true)
        } else {
            if (currentBean != null) {

                // This must be assigned before changeCurrentDeviceStatus, which locates the entry
                // through currentSendBean's address.
                currentSendBean = currentBean
                // The sending code depends on the state index. Index 0 gets plain sending. Index 1
                // gets the first rhythm code for set-scene, the group CCT code for set-group and
                // plain sending otherwise. Index 2 gets the second rhythm code. The reply guards
                // and sendTimeOut check these codes, so the code is set before the message goes
                // out.
                val sendStatusCode = when (currentIndex) {
                    0 -> {
                        SendSceneOrderBean.SEND_SENDING_CODE
                    }
                    1 -> {
                        if (jumpType == SendSceneOrderBean.SEND_JUMP_TYPE_SET_SCENE) {
                            SendSceneOrderBean.SEND_FIRST_RHYTHM_SENDING_CODE
                        } else if (jumpType == SendSceneOrderBean.SEND_JUMP_TYPE_SET_GROUP) {
                            SendSceneOrderBean.SEND_GROUP_CCT_SENDING_CODE
                        } else {
                            SendSceneOrderBean.SEND_SENDING_CODE
                        }

                    }
                    2 -> {
                        SendSceneOrderBean.SEND_SECOND_RHYTHM_SENDING_CODE
                    }
                    else -> {
                        SendSceneOrderBean.SEND_SENDING_CODE
                    }
                }
                changeCurrentDeviceStatus(sendStatusCode, currentIndex)
                startOrAnewTimeOut()
                sendMessageWhenJumpType(
                    currentBean.sendAddress,
                    currentBean.sendMeshMessageState[currentIndex].meshMessage,
                    currentBean.sendMeshMessageState[currentIndex].operationType,
                    currentIndex
                )

            } else {
                // A retryPosition of -1 means no retry pass has begun. Any other value is the bean
                // index where the scan starts, and 0 means the whole list. For example, after bean
                // 3's resend times out, sendTimeOut raises it to 4, so the next scan skips beans 0
                // to 3.
                if (retryPosition != -1) {
                    // 存在重试下标，则遍历 点击重试
                    var isSend = false
                    loop@ for ((index, send) in sendBeanList!!.withIndex()) {
                        if (index >= retryPosition || retryPosition == 0) {
                            // Within a bean, the first state holding one of the four failure codes
                            // is resent with its matching sending code, and then the whole scan
                            // ends.
                            for ((stateIndex, state) in send.sendMeshMessageState.withIndex()) {
                                // 重发第一个失败的指令
                                when (state.stateCode) {
                                    SendSceneOrderBean.SEND_FAILURE_CODE -> {
                                        isSend = true
                                        currentSendBean = send
                                        changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SENDING_CODE, stateIndex)
                                        retryPosition = index
                                        startOrAnewTimeOut()
                                        // Here 0 is passed instead of stateIndex. Under set-scene
                                        // this routes to setScene; the other jump types ignore the
                                        // index.
                                        sendMessageWhenJumpType(
                                            send.sendAddress,
                                            send.sendMeshMessageState[stateIndex].meshMessage,
                                            send.sendMeshMessageState[stateIndex].operationType,
                                            0
                                        )
                                        break@loop
                                    }
                                    SendSceneOrderBean.SEND_FIRST_RHYTHM_FAILURE_CODE -> {
                                        isSend = true
                                        currentSendBean = send
                                        changeCurrentDeviceStatus(
                                            SendSceneOrderBean.SEND_FIRST_RHYTHM_SENDING_CODE, stateIndex
                                        )
                                        retryPosition = index
                                        startOrAnewTimeOut()
                                        sendMessageWhenJumpType(
                                            send.sendAddress,
                                            send.sendMeshMessageState[stateIndex].meshMessage,
                                            send.sendMeshMessageState[stateIndex].operationType,
                                            stateIndex
                                        )
                                        break@loop
                                    }
                                    SendSceneOrderBean.SEND_SECOND_RHYTHM_FAILURE_CODE -> {
                                        isSend = true
                                        currentSendBean = send
                                        changeCurrentDeviceStatus(
                                            SendSceneOrderBean.SEND_SECOND_RHYTHM_SENDING_CODE, stateIndex
                                        )
                                        retryPosition = index
                                        startOrAnewTimeOut()
                                        sendMessageWhenJumpType(
                                            send.sendAddress,
                                            send.sendMeshMessageState[stateIndex].meshMessage,
                                            send.sendMeshMessageState[stateIndex].operationType,
                                            stateIndex
                                        )
                                        break@loop
                                    }
                                    SendSceneOrderBean.SEND_GROUP_CCT_FAILURE_CODE -> {
                                        isSend = true
                                        currentSendBean = send
                                        changeCurrentDeviceStatus(
                                            SendSceneOrderBean.SEND_GROUP_CCT_SENDING_CODE, stateIndex
                                        )
                                        retryPosition = index
                                        startOrAnewTimeOut()
                                        sendMessageWhenJumpType(
                                            send.sendAddress,
                                            send.sendMeshMessageState[stateIndex].meshMessage,
                                            send.sendMeshMessageState[stateIndex].operationType,
                                            0
                                        )
                                        break@loop
                                    }
                                }
                            }
                        }
                    }

                    // No failure remains at or after retryPosition, so the list is refreshed and
                    // the choice is handed to the user.
                    if (!isSend) {
                        // 没有可重试的失败项，显示重试和保存按钮
                        refreshUi()
                        findViewById<TextView>(R.id.tv_send_scene_order_retry).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_send_scene_order_save).visibility = View.VISIBLE
                    }

                } else {
                    if (isAutoSendNotSuccess) {
                        // 自动重发后仍未全部成功，显示重试和保存按钮
                        refreshUi()
                        findViewById<TextView>(R.id.tv_send_scene_order_retry).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_send_scene_order_save).visibility = View.VISIBLE
                    } else {
                        // This is the first time the main pass ends with failures: the flag is
                        // set, the scan start becomes 0 and the recursive call begins an automatic
                        // retry pass over all beans.
                        isAutoSendNotSuccess = true
                        retryPosition = 0
                        sendNoSuccessOrComplete()
                    }
                }
            }
        }
    }

    /**
     * Maps jumpType to a send call. For set-scene, index 0 goes to setScene and any other index to
     * setCurve. For set-group, operationType 0 deletes a subscription and 1 sets one. Any other
     * jumpType or operationType sends nothing while the timeout already started keeps running.
     */
    private fun sendMessageWhenJumpType(address: Int, data: ByteArray, operationType: Int, index: Int) {

        when (jumpType) {
            SendSceneOrderBean.SEND_JUMP_TYPE_SET_SCENE -> {
                if (index == 0) {
                    SendMessageUtil.setScene(address, data)
                } else {
                    SendMessageUtil.setCurve(address, data)
                }
            }
            SendSceneOrderBean.SEND_JUMP_TYPE_DELETE_SCENE -> {
                SendMessageUtil.sendsDeleteScene(address, data)
            }
            SendSceneOrderBean.SEND_JUMP_TYPE_SET_SCHEDULER -> {
                SendMessageUtil.setScheduling(address, data)
            }
            SendSceneOrderBean.SEND_JUMP_TYPE_SET_GROUP -> {
                when (operationType) {
                    0 -> {
                        SendMessageUtil.setSendDeleteSubscription(address, data)
                    }
                    1 -> {
                        SendMessageUtil.setSendSetSubscription(address, data)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Stays -1 until the first retry pass; see the retry branch of sendNoSuccessOrComplete for how
     * the scan uses it.
     */
    var retryPosition = -1

    /**
     * Turns the current bean's in-flight state into the failure code paired with its sending code:
     * plain, first rhythm, second rhythm or group CCT. Only the first state holding a sending code
     * is changed before the loop resumes. If no state holds a sending code, nothing further is
     * sent.
     */
    override fun sendTimeOut() {

        LogUtils.i("sendTimeOut 再次调用 sendNoSuccessOrComplete")
        for (send in sendBeanList!!) {
            if (send.sendAddress == (currentSendBean?.sendAddress)) {
                for ((index, state) in send.sendMeshMessageState.withIndex()) {
                    when (state.stateCode) {
                        SendSceneOrderBean.SEND_SENDING_CODE -> {

                            currentSendBean!!.sendMeshMessageState[index].stateCode =
                                SendSceneOrderBean.SEND_FAILURE_CODE
                            state.stateCode = currentSendBean!!.sendMeshMessageState[index].stateCode
                            refreshUi()
                            // During a retry pass the scan start moves one bean on from the index
                            // set at resend, so a bean whose resend got no reply is skipped for
                            // the rest of that pass.
                            if (retryPosition != -1) {
                                retryPosition++
                            }
                            sendNoSuccessOrComplete()
                            return
                        }
                        SendSceneOrderBean.SEND_FIRST_RHYTHM_SENDING_CODE -> {

                            currentSendBean!!.sendMeshMessageState[index].stateCode =
                                SendSceneOrderBean.SEND_FIRST_RHYTHM_FAILURE_CODE
                            state.stateCode = currentSendBean!!.sendMeshMessageState[index].stateCode
                            refreshUi()
                            if (retryPosition != -1) {
                                retryPosition++
                            }
                            sendNoSuccessOrComplete()
                            return
                        }
                        SendSceneOrderBean.SEND_SECOND_RHYTHM_SENDING_CODE -> {

                            currentSendBean!!.sendMeshMessageState[index].stateCode =
                                SendSceneOrderBean.SEND_SECOND_RHYTHM_FAILURE_CODE
                            state.stateCode = currentSendBean!!.sendMeshMessageState[index].stateCode
                            refreshUi()
                            if (retryPosition != -1) {
                                retryPosition++
                            }
                            sendNoSuccessOrComplete()
                            return
                        }
                        SendSceneOrderBean.SEND_GROUP_CCT_SENDING_CODE -> {

                            currentSendBean!!.sendMeshMessageState[index].stateCode =
                                SendSceneOrderBean.SEND_GROUP_CCT_FAILURE_CODE
                            state.stateCode = currentSendBean!!.sendMeshMessageState[index].stateCode
                            refreshUi()
                            if (retryPosition != -1) {
                                retryPosition++
                            }
                            sendNoSuccessOrComplete()
                            return
                        }
                    }
                }
            }
        }

    }

    /**
     * Finds a bean holding a sending code, scrolls to it and appends its 1-based position to
     * initTitle. For example, index 2 in a list of 10 shows "(3/10)". When no bean is sending, the
     * plain title is restored.
     */
    private fun refreshUi() {

        var isCurrent = false
        for ((index, send) in sendBeanList!!.withIndex()) {
            for (state in send.sendMeshMessageState) {
                if (state.stateCode == SendSceneOrderBean.SEND_SENDING_CODE ||
                    state.stateCode == SendSceneOrderBean.SEND_FIRST_RHYTHM_SENDING_CODE ||
                    state.stateCode == SendSceneOrderBean.SEND_SECOND_RHYTHM_SENDING_CODE ||
                    state.stateCode == SendSceneOrderBean.SEND_GROUP_CCT_SENDING_CODE
                ) {
                    // The list scrolls only when it is idle, so it does not jump while it is being
                    // dragged or is settling.
                    if (findViewById<RecyclerView>(R.id.rv_send_scene_order).scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        findViewById<RecyclerView>(R.id.rv_send_scene_order).scrollToPosition(index)
                    }
                    setTitleText("${initTitle} (${index + 1}/${sendBeanList!!.size})")
                    isCurrent = true
                    // The break exits only the state loop and the outer loop continues, so if
                    // several beans hold sending codes the last one sets the scroll and the title.
                    break
                }
            }
        }
        if (!isCurrent) {
            setTitleText("${initTitle}")
        }
        adapter?.setSendNewData(sendBeanList!!)
    }

    var isAutoSendNotSuccess = false

    /**
     * Returns RESULT_OK whether or not everything succeeded; only a complete run shows the done
     * toast, and the Save dialog path passes false.
     */
    private fun saveSceneFinish(isComplete: Boolean) {
        if (isComplete) {
            ToastUtils.showLong(getString(R.string.HY_Done))
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Writes sceneSate at the given index into the list entry whose address matches
     * currentSendBean, provided both have the same onlyId at that index, then refreshes the UI. It
     * does nothing when currentSendBean is null, and an index beyond either state list throws.
     */
    private fun changeCurrentDeviceStatus(sceneSate: Int, index: Int) {

        for (send in sendBeanList!!) {
            if (send.sendAddress == (currentSendBean?.sendAddress)) {
                if (send.sendMeshMessageState[index].onlyId == currentSendBean!!.sendMeshMessageState[index].onlyId) {
                    currentSendBean!!.sendMeshMessageState[index].stateCode = sceneSate
                    send.sendMeshMessageState[index].stateCode = currentSendBean!!.sendMeshMessageState[index].stateCode
                    refreshUi()
                    break
                }
            }
        }
    }

    var backDialog: OkCancelDialog? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun outTipDialog() {
        // The dialog is built once and reused; confirming it finishes with RESULT_OK through
        // saveSceneFinish(false).
        if (backDialog == null) {
            backDialog =
                OkCancelDialog(this, getString(R.string.HY_SaveSceneExitInfo)).setOkOnClickListener { saveSceneFinish(false) }
        }
        backDialog!!.show()
    }

    /**
     * Back does not leave the page directly; it goes through the same confirmation dialog as Save.
     */
    override fun onBackPressed() {
        outTipDialog()
    }

    override fun getLayoutId(): Int = R.layout.activity_send_scene_order

    companion object {
        val SEND_ORDER_REQUEST_CODE = 4001

        /**
         * Serializes the list to JSON and packs it with jumpType under the "bundle" extra that
         * initCreate requires; if serialization yields null, nothing is started.
         */
        fun goSendActivity(
            activity: Activity, sendBeanList: ArrayList<SendSceneOrderBean>, jumpType: Int
        ) {
            val bundle = Bundle()
            val data = GsonUtils.toJson(sendBeanList)
            data ?: return
            bundle.putString("sendBeanList", data)
            bundle.putInt("jumpType", jumpType)
            val intent = Intent(activity, SendSceneOrderActivity::class.java)
            intent.putExtra("bundle", bundle)
            activity.startActivityForResult(intent, SEND_ORDER_REQUEST_CODE)
        }
    }
}
