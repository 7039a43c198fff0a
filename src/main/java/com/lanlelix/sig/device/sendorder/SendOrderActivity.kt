/*
 * Sends a batch of mesh messages, grouped in SendOrderBean items, one at a time and waits for each
 * reply before sending the next, then hands the updated list back through a callback. The caller
 * puts the list and callback into companion fields and starts the screen. initCreate calls
 * sendNoSuccessOrComplete, which picks the next message; sendMessage records it in
 * currentSendMessage and starts the timeout. Replies arrive on RxBus in setListener and timeouts
 * in sendTimeOut; both update successSendNum (-1 not sent yet, 0 to retry, 1 answered) and call
 * sendNoSuccessOrComplete again, so sends stay sequential. Failed messages get automatic retry
 * rounds until a counter passes MAX_ATUO_SEND, then the retry and save buttons appear.
 */
package com.lanlelix.sig.device.sendorder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.SendOrderBean
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.SensorDescriptorReceive
import com.lanlelix.sig.util.SendMessageUtil
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import com.galrabex.novel.rx.transformer.DialogTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage

class SendOrderActivity : BaseActivity() {
    override fun onTitleText(): String {
        return getString(R.string.HY_Syncing)
    }
    /**
     * Finishes at once when the shared list is null or empty, since every later step dereferences
     * it with !!; otherwise builds the list view and sends the first message.
     */
    override fun initCreate() {
        if (sendOrderBeanList.isNullOrEmpty()) {
            ToastUtils.showShort("error data")
            finish()
            return
        }
        refreshUi()
        sendNoSuccessOrComplete()
    }

    override fun setListener() {
        // Each bus message is matched only against currentSendMessage; replies that arrive while
        // no message is in flight are ignored.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { baseReceiveMessage ->
                if (sendOrderBeanList != null && currentSendMessage != null) {
                    // Any incoming reply, matched or not, resets the automatic retry counter and
                    // raises the limit from 2 to 5, so a network that answers gets more retry
                    // rounds.
                    currentAutoSendNotSuccessNum = 0
                    MAX_ATUO_SEND = 5
                    // Sensor descriptor replies take their own path: they complete the current
                    // message and copy the returned sensor property id into the matching sensor
                    // setting message.
                    if (baseReceiveMessage is SensorDescriptorReceive) {
                        successReceive()
                        // If the in-flight message was not opCode 0x8230, the reply still counts
                        // as success so the queue keeps moving.
                        if (currentSendMessage!!.opCode != 0x8230) {
                            LogUtils.e("返回的opCode跟当前发送的 不一致肯定有问题 正常情况不会执行")
                            currentSendMessage!!.successSendNum = 1
                            sendOrderAdapter?.setCurrentSendPosition(currentSendMessage!!)
                            sendNoSuccessOrComplete()
                            return@subscribe
                        } else {
                            currentSendMessage!!.backParameters = baseReceiveMessage.parameters
                            currentSendMessage!!.successSendNum = 1
                            sendOrderBeanList!!.forEach { sendOrderBean ->
                                sendOrderBean.messageList.forEach {
                                    // Only the first message with oneKeyType 11 addressed to the
                                    // replying node is updated. A property id of 0 sets it to 0 so
                                    // that a retry round picks it up; otherwise the id is written
                                    // little-endian, e.g. 0x1234 gives mParameters[0]=0x34 and
                                    // mParameters[1]=0x12.
                                    if (it.oneKeyType == 11 && it.uncaist == baseReceiveMessage.src) {
                                        LogUtils.i("找到了dspid对应的感应器setting：" + baseReceiveMessage.src)
                                        if (baseReceiveMessage.sensorPropertyId == 0) {
                                            it.successSendNum = 0
                                        } else {
                                            it.mParameters[0] = (baseReceiveMessage.sensorPropertyId and 0xFF).toByte()
                                            it.mParameters[1] =
                                                (baseReceiveMessage.sensorPropertyId shr 8 and 0xFF).toByte()
                                        }
                                        sendOrderAdapter?.setCurrentSendPosition(currentSendMessage!!)
                                        sendNoSuccessOrComplete()
                                        return@subscribe
                                    }
                                }
                            }
                            sendOrderAdapter?.setCurrentSendPosition(currentSendMessage!!)
                            sendNoSuccessOrComplete()
                            return@subscribe
                        }
                    }
                    // Generic match: the sender must be the addressed node (any node when uncaist
                    // is 0xFEFF), and the reply opCode must equal receiveOpCode.
                    if (currentSendMessage!!.uncaist == 0xFEFF || currentSendMessage!!.uncaist == baseReceiveMessage.src) {
                        if (currentSendMessage!!.receiveOpCode == baseReceiveMessage.opCode) {
                            LogUtils.i("找到返回的message：" + baseReceiveMessage.src + " " + baseReceiveMessage.opCode)
                            currentSendMessage!!.backParameters = baseReceiveMessage.parameters
                            successReceive()
                            currentSendMessage!!.successSendNum = 1
                            sendOrderAdapter?.setCurrentSendPosition(currentSendMessage!!)
                            sendNoSuccessOrComplete()
                            return@subscribe
                        }
                    }

                    // An unmatched reply changes no message state, so the next step waits for a
                    // later reply or the timeout.
                    LogUtils.e(
                        "找不到返回的找到返回的message：" + currentSendMessage!!.uncaist + "  " + baseReceiveMessage.src + "  " + baseReceiveMessage.opCode
                    )
                }
            }
        // Manual retry starts a full pass from the first item.
        findViewById<TextView>(R.id.tv_send_scene_order_retry).setOnClickListener {
            retrySend(0)
        }
        findViewById<TextView>(R.id.tv_send_scene_order_save).setOnClickListener {
            saveSendFinish()
        }
    }

    /**
     * Hides both buttons and starts a retry pass at the given item index; sendNoSuccessOrComplete
     * then scans from there for messages not yet answered.
     */
    private fun retrySend(startPosition: Int) {
        findViewById<TextView>(R.id.tv_send_scene_order_retry).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_send_scene_order_save).visibility = View.INVISIBLE
        retryPosition = startPosition
        sendNoSuccessOrComplete()
    }

    private var sendOrderAdapter: SendOrderAdapter? = null

    /**
     * Creates the adapter once over the shared list; later calls pass the same list again through
     * setList to redraw it.
     */
    private fun refreshUi() {
        if (sendOrderAdapter == null) {
            sendOrderAdapter = SendOrderAdapter(sendOrderBeanList!!)
            // A row's retry button resumes retrying from that row instead of from the first.
            sendOrderAdapter!!.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.tv_item_send_order_retry) {
                    retrySend(position)
                }
            }
            findViewById<RecyclerView>(R.id.rv_send_scene_order).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_send_scene_order).adapter = sendOrderAdapter
            findViewById<RecyclerView>(R.id.rv_send_scene_order).addItemDecoration(RecycleViewDivider(this, 0))
        } else {
            sendOrderAdapter!!.setList(sendOrderBeanList!!)
        }
    }

    /**
     * -1 during the first pass over unsent messages; otherwise the item index where the retry scan
     * starts.
     */
    var retryPosition = -1
    /**
     * Limit for automatic retry rounds; the check is counter > limit, so with 2 the counter goes
     * 0→1→2→3 over three rounds before the buttons show.
     */
    var MAX_ATUO_SEND = 2
    var currentAutoSendNotSuccessNum = 0

    // Sends the first message not sent yet; once every message was sent, retries the failed ones until the retry limit is reached
    private fun sendNoSuccessOrComplete() {
        var allSuccess = true
        var findSendMessage: MeshMessage? = null
        var findSendMessagePosition = -1
        var findSendOrderBean: SendOrderBean? = null
        // One pass records whether every item reports isAllSuccess, and finds the first message
        // still at -1 together with its item index.
        sendOrderBeanList!!.forEachIndexed { index, sendOrderBean ->
            if (!sendOrderBean.isAllSuccess) {
                allSuccess = false
            }
            if (findSendMessage == null) {
                findSendMessage = sendOrderBean.messageList.find { it.successSendNum == -1 }
                if (findSendMessage != null) {
                    findSendMessagePosition = index
                    findSendOrderBean = sendOrderBean
                }
            }
        }
        if (allSuccess) {
            saveSendFinish()
        } else if (findSendMessage != null) {
            LogUtils.i("发送还没发送过的 uncaist：" + findSendMessage!!.uncaist + "   opCode：" + findSendMessage!!.opCode)
            findSendOrderBean?.let {
                it.isSendAlready = true
            }
            sendOrderAdapter?.setCurrentSendPosition(findSendMessagePosition)
            sendMessage(findSendMessage!!)
        } else {
            // In a retry pass, resends the first unanswered message from retryPosition on (from
            // any item when it is 0) and stores that item's index so the next call continues
            // there.
            if (retryPosition != -1) {
                var hasSend = false
                for ((index, sendOrderBean) in sendOrderBeanList!!.withIndex()) {
                    if (retryPosition == 0 || index >= retryPosition) {
                        var needSendMessage =
                            sendOrderBean.messageList.find { it.successSendNum != 1 }
                        if (needSendMessage != null) {
                            retryPosition = index
                            sendOrderAdapter?.setCurrentSendPosition(index)
                            sendMessage(needSendMessage!!)
                            hasSend = true
                            break
                        }
                    }
                }

                // Nothing is left from retryPosition on: either stop and show the buttons, or
                // start another round through the retry button's click, which calls retrySend(0)
                // and so also covers items before the old position.
                if (!hasSend) {
                    if (currentAutoSendNotSuccessNum > MAX_ATUO_SEND) {
                        retryPosition = -1
                        sendOrderAdapter?.setCurrentSendPosition(-1)
                        findViewById<TextView>(R.id.tv_send_scene_order_retry).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_send_scene_order_save).visibility =
                            View.VISIBLE
                    } else {
                        currentAutoSendNotSuccessNum++
                        LogUtils.i("失败后重试 currentAutoSendNotSuccessNum：$currentAutoSendNotSuccessNum")
                        findViewById<TextView>(R.id.tv_send_scene_order_retry).performClick()
                    }
                }
                return
            }

            // The first pass ended with failures: a retry round starts from item 0 unless the
            // limit is already passed.
            if (currentAutoSendNotSuccessNum > MAX_ATUO_SEND) {
                refreshUi()
                findViewById<TextView>(R.id.tv_send_scene_order_retry).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_send_scene_order_save).visibility = View.VISIBLE
            } else {
                currentAutoSendNotSuccessNum++
                LogUtils.i("失败后重试 currentAutoSendNotSuccessNum：$currentAutoSendNotSuccessNum")
                retryPosition = 0
                sendNoSuccessOrComplete()
            }
        }
    }

    /**
     * On timeout, every unanswered message in the item that holds the current message is set to 0,
     * including ones never sent, so the first pass skips the rest of that item; during retries the
     * position moves on to the next item, e.g. 2 becomes 3.
     */
    override fun sendTimeOut() {
        super.sendTimeOut()
        if (currentSendMessage != null) {
            for (sendOrderBean in sendOrderBeanList!!) {
                if (sendOrderBean.messageList.find { it == currentSendMessage } != null) {
                    sendOrderBean.messageList.forEach {
                        if (it.successSendNum != 1) {
                            it.successSendNum = 0
                        }
                    }
                    break
                }
            }
        }
        if (retryPosition != -1) {
            retryPosition++
        }
        sendNoSuccessOrComplete()
    }

    var currentSendMessage: MeshMessage? = null

    /**
     * Records the message as the one that replies and timeouts are matched against, then calls
     * startOrAnewTimeOut and sends it.
     */
    private fun sendMessage(normalMeshMessage: MeshMessage) {
        currentSendMessage = normalMeshMessage
        startOrAnewTimeOut()
        SendMessageUtil.sendMeshMessage(normalMeshMessage)
    }

    companion object {
        /**
         * Called with the list once sending ends; it is held in the companion, so it outlives any
         * one instance until onDestroy clears it.
         */
        var finishCallBack: ((ArrayList<SendOrderBean>?) -> Unit)? = null
        /**
         * Shared through the companion so the screen reads the caller's list. onDestroy clears it
         * when the screen finishes, and initCreate finishes on a null or empty list.
         */
        var sendOrderBeanList: ArrayList<SendOrderBean>? = null
        /**
         * Request code used with startActivityForResult when the screen is opened.
         */
        val SEND_All_ORDER_REQUEST_CODE = 4002

        /**
         * Stores the list in the companion before starting the screen, since initCreate reads it
         * from there and not from the Intent.
         */
        private fun goSendActivity(
            activity: Activity, sendBeanList: ArrayList<SendOrderBean>
        ) {
            sendOrderBeanList = sendBeanList
            val intent = Intent(activity, SendOrderActivity::class.java)
            activity.startActivityForResult(
                intent, SEND_All_ORDER_REQUEST_CODE
            )
        }

        /**
         * Public entry point: the callback is stored first, and the screen calls it later from
         * saveSendFinish.
         */
        fun goSendActivityWithLightElementList(
            activity: Activity,
            sendBeanList: ArrayList<SendOrderBean>,
            finishCallBack: (ArrayList<SendOrderBean>?) -> Unit
        ) {
            this.finishCallBack = finishCallBack
            goSendActivity(activity, sendBeanList)
        }
    }

    /**
     * Runs the callback inside the chain from SchedulerTransformer.runIoThread with
     * DialogTransformer applied, then shows a success toast and finishes. The callback gets the
     * list with each message's successSendNum and backParameters.
     */
    private fun saveSendFinish() {
        SchedulerTransformer.runIoThread().doOnNext {
            if (finishCallBack != null) {
                finishCallBack!!(sendOrderBeanList)
            }
        }.compose(
            DialogTransformer(this)
        ).subscribe {
            ToastUtils.showShort(getString(R.string.HY_Success))
            finish()
        }
    }

    /**
     * Static state is cleared only when the screen is really finishing, so a recreation of the
     * activity keeps the list and callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            sendOrderBeanList = null
            finishCallBack = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_send_scene_order
    }
}
