/*
 * Gives every screen a shared frame: a title bar, a connection-status banner, a draggable guide
 * button and a timeout for send operations. onCreate() inflates the subclass layout and stacks the
 * bar, banner and guide button over it in the window's content FrameLayout, then runs the subclass
 * hooks. The connection banner follows ConnectStateChangeEvent posts on RxBus, and the last event
 * is kept in the companion so each new screen starts in the same state. Send timeouts are Rx
 * timers that close the loading dialog and call sendTimeOut(), unless successReceive() cancels
 * them first.
 */
package com.lanlelix.sig.base

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gyf.immersionbar.ImmersionBar
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.event.ConnectStateChangeEvent
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.dialog.LoadingDialog
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.home.room.RoomManagerActivity
import com.lanlelix.sig.setting.user.UserSettingActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * Subclasses supply onTitleText() and may override queryOrder(), beforeInitCreate(),
 * setListener(), setBarStyleNum(), initImmersionBar() and sendTimeOut() to change the shared
 * frame.
 */
abstract class BaseActivity : RxAppCompatActivity(), IBaseFragmentActivity {
    private var barView: View? = null
    /**
     * The inflated layout of the subclass; once setContentView() puts it in the content
     * FrameLayout, its layoutParams can be cast to FrameLayout.LayoutParams, as
     * setBarViewToActivity() and hideBarView() do.
     */
    private var activityView: View? = null
    fun getActivityView(): View? = activityView
    fun setActivityView(activityView: View?) {
        this.activityView = activityView
    }

    fun getSendSrl(): SmartRefreshLayout? = sendSrl
    fun setSendSrl(sendSrl: SmartRefreshLayout?) {
        this.sendSrl = sendSrl
    }

    fun getConnectStateDisposable(): Disposable? = connectStateDisposable
    fun setConnectStateDisposable(connectStateDisposable: Disposable?) {
        this.connectStateDisposable = connectStateDisposable
    }

    fun getRetryNumber(): Int = retryNumber
    fun setRetryNumber(retryNumber: Int) {
        this.retryNumber = retryNumber
    }

    /**
     * Holds one loading dialog that is reused; initSendDialog() creates it, and the timeout
     * callbacks and successReceive() dismiss it.
     */
    var sendDialog: LoadingDialog? = null
    /**
     * startSendTimeOut() uses this timer and startOrAnewTimeOut() uses sendTimeDisposable, so the
     * two can run at the same time and each one only cancels its own.
     */
    var sendDisposable: Disposable? = null
    var sendTimeDisposable: Disposable? = null
    private var connectStateDisposable: Disposable? = null

    companion object {
        /**
         * Holds the last connection event for the whole process, shared by every activity, so that
         * onCreate() can replay it to a screen that opens after the event was posted.
         */
        var connectStateChangeEvent: ConnectStateChangeEvent? = null
        /**
         * Sets the base send timeout at 7000 ms; startOrAnewTimeOut() stretches it by one step for
         * every SEND_NUMBER_TIME_OUT pending sends.
         */
        val SEND_OUT_TIME: Long = 7 * 1000
        val SEND_NUMBER_TIME_OUT: Double = 4.0
        val REQUEST_DEFAULE_CODE: Int = 1000
        val LOCATION_REQUEST_CODE: Int = 200
        /**
         * These are companion fields, so the guide button's visibility and its dragged position
         * are shared by MainActivity and UserSettingActivity; -1 means no position has been set
         * yet.
         */
        var isShowFinger = false
        var fingerLeftMargin = -1
        var fingerTopMargin = -1
    }


    /**
     * 刷新布局
     */
    private var sendSrl: SmartRefreshLayout? = null
    /**
     * Reads the overridable queryOrder() once, while the object is being constructed.
     */
    var queryOrder: Int = queryOrder()
    private var connectView: TextView? = null
    private var fingerFabView: FloatingActionButton? = null
    /**
     * Stores where the finger went down on the guide button, in the view's own coordinates; the
     * move handler compares later points against it to decide if the gesture is a drag.
     */
    private var tipDownX = 0.0f
    private var tipDownY = 0.0f
    private var canMove = false
    /**
     * Order matters here: the content view has to be set before setBarViewToActivity() reads its
     * FrameLayout params, and each overlay added afterwards is drawn above the earlier ones. The
     * subclass hooks run only once every overlay exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setActivityView(LayoutInflater.from(this).inflate(getLayoutId(), null))
        setContentView(getActivityView())
        setBarViewToActivity()
        setConnectStateView()
        setFingerView()
        initImmersionBar()
        beforeInitCreate()
        initCreate()
        setListener()
        // The subscription is stored through onSubscribe() so that onDestroy() can dispose of it.
        // Events are handled on the main thread because they change views.
        RxBus.toObservable(ConnectStateChangeEvent::class.java).toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ConnectStateChangeEvent> {
                override fun onSubscribe(d: Disposable) {
                    setConnectStateDisposable(d)
                }

                override fun onNext(t: ConnectStateChangeEvent) {
                    showConnectDialog(t)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
        // Replays the last event, so a screen opened during a disconnect shows the banner at once.
        // If nothing has been posted yet, the value is null and the banner stays hidden.
        showConnectDialog(connectStateChangeEvent)
    }

    abstract fun onTitleText(): String
    open fun queryOrder(): Int {
        return 0
    }

    open fun beforeInitCreate() {
    }

    open fun setListener() {

    }

    /**
     * A null event and an event with isShow false both hide the banner. The early return covers
     * the case where the banner view was never created.
     */
    private fun showConnectDialog(event: ConnectStateChangeEvent?) {
        if (connectView == null) {
            return
        }
        if (event == null) {
            connectView!!.visibility = View.GONE
            return
        }
        if (event.isShow) {
            connectView!!.visibility = View.VISIBLE
            connectView!!.text = event.msg
        } else {
            connectView!!.visibility = View.GONE
        }
    }

    /**
     * Adds the banner as a TextView to the content FrameLayout, at the bottom centre and 80 dp
     * above the bottom edge, so it floats over the layout of any screen.
     */
    private fun setConnectStateView() {
        val chenderView = LayoutInflater.from(this)
            .inflate(R.layout.layout_connect_window, null)

        connectView = chenderView as TextView
        val frameLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        frameLayoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        frameLayoutParams.bottomMargin = ConvertUtils.dp2px(80F)
        (window.decorView.findViewById<View>(android.R.id.content) as FrameLayout).addView(
            chenderView,
            frameLayoutParams
        )
    }

    /**
     * Runs only for MainActivity and UserSettingActivity. The button appears only when the simple
     * version is active and the stored flag is true; otherwise an existing button is hidden. The
     * first call inflates and places it, and later calls, for example from onRestart(), show it
     * again and reapply the shared margins.
     */
    fun setFingerView() {
        if (this is MainActivity || this is UserSettingActivity) {
            isShowFinger = SPUtils.getInstance()
                .getBoolean(AppGlobalData.SP_IS_SHOW_FINGER)
            if (!AppGlobalData.getSimpleVersion() || !isShowFinger) {
                if (fingerFabView != null) {
                    fingerFabView!!.visibility = View.GONE
                }
                return
            }
            if (fingerFabView == null) {
                fingerFabView =
                    LayoutInflater.from(this).inflate(
                        R.layout.layout_simple_version_finger,
                        null
                    ) as FloatingActionButton
                val fingerParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // SPUtils.getInt returns -1 for a missing key, so a button that has never been
                // placed falls back to 340 dp by 300 dp from the top-left of the content area.
                fingerLeftMargin =
                    SPUtils.getInstance().getInt(AppGlobalData.SP_FINGER_LEFT_MARGIN)
                fingerTopMargin =
                    SPUtils.getInstance().getInt(AppGlobalData.SP_FINGER_TOP_MARGIN)
                if (fingerLeftMargin == -1 || fingerTopMargin == -1) {
                    fingerLeftMargin = ConvertUtils.dp2px(340F)
                    fingerTopMargin = ConvertUtils.dp2px(300F)
                }
                fingerParams.leftMargin = fingerLeftMargin
                fingerParams.topMargin = fingerTopMargin
                (window.decorView.findViewById<View>(android.R.id.content) as FrameLayout).addView(
                    fingerFabView,
                    fingerParams
                )
                // The listener returns true for every event, so it consumes the whole gesture.
                // Taps are detected by hand on ACTION_UP instead of through a click listener.
                fingerFabView!!.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                canMove = false
                                tipDownX = event.x
                                tipDownY = event.y
                            }
                            MotionEvent.ACTION_MOVE -> {
                                // A movement of more than 30 px on either axis turns the gesture
                                // into a drag. Once canMove is true it stays true until the next
                                // ACTION_DOWN, which keeps the tap branch on ACTION_UP from firing
                                // after a drag.
                                if (abs(event.x - tipDownX) > 30 || abs(event.y - tipDownY) > 30) {
                                    canMove = true
                                }
                                // The margins move only while the finger keeps the button's centre
                                // at least half a button away from the status bar, the navigation
                                // bar and both screen sides. A move outside that band leaves the
                                // button where it last was.
                                if (event.rawY > BarUtils.getStatusBarHeight() + v.height / 2
                                    && event.rawY < ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight() - v.height / 2
                                ) {
                                    if (event.rawX > v.width / 2 && event.rawX < ScreenUtils.getScreenWidth() - v.width / 2) {
                                        if (canMove) {
                                            val lp =
                                                v.layoutParams as FrameLayout.LayoutParams
                                            // Centres the button under the finger. For example,
                                            // rawX 500 with a width of 100 gives a left margin of
                                            // 450. The top margin also subtracts the status bar
                                            // height because raw coordinates are measured from the
                                            // top of the screen.
                                            fingerLeftMargin =
                                                (event.rawX - v.width / 2).toInt()
                                            lp.leftMargin = fingerLeftMargin
                                            fingerTopMargin =
                                                (event.rawY - BarUtils.getStatusBarHeight() - v.height / 2).toInt()
                                            lp.topMargin = fingerTopMargin
                                            v.requestLayout()
                                        }
                                    }
                                }
                            }
                            MotionEvent.ACTION_CANCEL -> {
                                // Saves the position when the gesture is cancelled, so a drag that
                                // is interrupted still keeps the place it reached.
                                SPUtils.getInstance()
                                    .put(AppGlobalData.SP_FINGER_LEFT_MARGIN, fingerLeftMargin)
                                SPUtils.getInstance()
                                    .put(AppGlobalData.SP_FINGER_TOP_MARGIN, fingerTopMargin)
                            }
                            MotionEvent.ACTION_UP -> {
                                // A short press without dragging opens the guide menu
                                if (event.eventTime - event.downTime < 200 && !canMove) {
                                    // Item 0 opens room management only when the current network
                                    // has rooms enabled and location permission is granted;
                                    // otherwise it shows an error toast. Item 1 hides the button
                                    // and stores false, so setFingerView() keeps it hidden on
                                    // later calls.
                                    val itemsIosStyleDialog =
                                        ItemsIosStyleDialog(this@BaseActivity)
                                    itemsIosStyleDialog.setItems(arrayOf(getString(R.string.HY_IntoGuide), getString(R.string.HY_HideGuideButton)))
                                        .setOnItemClickListener { index, text ->
                                            when (index) {
                                                0 -> {
                                                    val mMesher =
                                                        AppGlobalData.getCurrentSigNetwork()!!
                                                    if (mMesher.getRoomEnable() == 1 && AppGlobalData.isLbsPermission()) {
                                                        goToActivity(RoomManagerActivity::class.java)
                                                    } else {
                                                        ToastUtils.showShort(
                                                            getString(
                                                                R.string.HY_ErrorCode1027
                                                            )
                                                        )
                                                    }
                                                }
                                                1 -> {
                                                    isShowFinger = false
                                                    SPUtils.getInstance()
                                                        .put(
                                                            AppGlobalData.SP_IS_SHOW_FINGER,
                                                            false
                                                        )

                                                    fingerFabView?.visibility =
                                                        View.GONE
                                                    // Runs UserSettingActivity's initCreate() again so
                                                    // the settings screen redraws now that the guide
                                                    // button is hidden.
                                                    if (v.context is UserSettingActivity) {
                                                        (v.context as UserSettingActivity).initCreate()
                                                    }
                                                }
                                            }
                                        }
                                    // Returns before the save below, so a tap never overwrites the
                                    // stored position.
                                    return true
                                }
                                // Saves the position after a gesture that was not a tap, so a drag
                                // carries over to the other screen and to later launches.
                                SPUtils.getInstance()
                                    .put(AppGlobalData.SP_FINGER_LEFT_MARGIN, fingerLeftMargin)
                                SPUtils.getInstance()
                                    .put(AppGlobalData.SP_FINGER_TOP_MARGIN, fingerTopMargin)
                            }

                        }
                        return true
                    }
                })
            } else {
                if (fingerFabView != null) {
                    fingerFabView!!.visibility = View.VISIBLE
                }
                // Looks the button up by its layout id and applies the companion margins, which
                // may have changed while the user dragged the button on the other screen.
                val fab: FloatingActionButton = findViewById(R.id.fab_base_simple_finger)
                val lp = fab.layoutParams as FrameLayout.LayoutParams
                lp.leftMargin = fingerLeftMargin
                lp.topMargin = fingerTopMargin
                fab.requestLayout()
            }
        }
    }

    /**
     * Calls setFingerView() again so that a change made on another screen, such as hiding or
     * dragging the guide button, shows up when the user returns here.
     */
    override fun onRestart() {
        super.onRestart()
        setFingerView()
    }

    /**
     * Stores the event in the companion before posting it. Every live screen updates its banner
     * through RxBus, and screens created later pick it up in onCreate().
     */
    fun showReConnectView(tip: String) {
        connectStateChangeEvent = ConnectStateChangeEvent(true, tip)
        RxBus.send(connectStateChangeEvent!!)
    }

    fun dismissReConnectView() {
        connectStateChangeEvent = ConnectStateChangeEvent(false)
        RxBus.send(connectStateChangeEvent!!)
    }

    open fun sendTimeOut() {
        ToastUtils.showShort(getString(R.string.HY_ErrorCode1040))
    }

    /**
     * When onTitleText() is empty no bar is added, and the layout keeps no top margin. Otherwise
     * the layout is pushed down by 45 dp, plus the status bar height when the transparent style is
     * chosen, so the bar added on top does not cover it.
     */
    private fun setBarViewToActivity() {
        // 如果没有 Title 就不加载 Bar 布局
        if (TextUtils.isEmpty(onTitleText())) {
            return
        }
        barView = getBarView()
        val lp = getActivityView()!!.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = if (setBarStyleNum() == -1) {
            ConvertUtils.dp2px(45F)
        } else ConvertUtils.dp2px(45F) + ImmersionBar.getStatusBarHeight(this)
        (window.decorView.findViewById<View>(android.R.id.content) as FrameLayout).addView(
            barView!!,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * The style choice must match the one in setBarViewToActivity() and initImmersionBar(). The
     * back area calls onBackPressed(), so subclasses that override that method also change what
     * the bar's back button does.
     */
    private fun getBarView(): View {
        val baseView =
            if (setBarStyleNum() == -1) {
                LayoutInflater.from(this).inflate(R.layout.layout_bar_view, null)
            } else {
                LayoutInflater.from(this).inflate(R.layout.layout_transparency_bar_view, null)
            }
        val ivBack = baseView.findViewById<View>(R.id.ll_bar_back)
        ivBack.setOnClickListener { onBackPressed() }
        val tvTitle = baseView.findViewById<View>(com.lanlelix.sig.R.id.tv_bar_title) as TextView
        tvTitle.text = onTitleText()
        return baseView
    }

    /**
     * Returns null when the screen has no title bar.
     */
    fun getLeftBackIv(): LinearLayout? {
        return barView?.findViewById(R.id.ll_bar_back)
    }

    /**
     * 设置title 右边的图标可点击属性和drawableRes，可选参数
     *
     * @param rightListener
     * @param srcId
     */
    protected fun setBarContent(rightListener: View.OnClickListener?, rightText: String = "", srcId: Int = -1) {
        // Does nothing when the listener is null. Otherwise barView must exist, which requires a
        // non-empty title, or the !! throws. With srcId -1 the text button is shown, using
        // rightText or the default edit label when rightText is empty; any other srcId shows the
        // icon button instead.
        if (rightListener != null) {
            val rightIv = barView!!.findViewById<View>(R.id.tv_bar_right_iv) as ImageView
            val rightTv = barView!!.findViewById<View>(R.id.tv_bar_right_text) as TextView
            if (srcId == -1) {
                rightTv.visibility = View.VISIBLE
                if (rightText.isNotEmpty()) {
                    rightTv.text = rightText
                } else {
                    rightTv.text = getString(R.string.HY_Edit)
                }
                rightTv.setOnClickListener(rightListener)
            } else {
                rightIv.visibility = View.VISIBLE
                rightIv.setImageResource(srcId)
                rightIv.setOnClickListener(rightListener)
            }

        }
    }

    /**
     * Changes only the text; it does not make the label visible, which setBarContent() does.
     */
    protected fun setBarRightText(text: String) {
        if (barView != null) {
            val rightText = barView!!.findViewById<View>(R.id.tv_bar_right_text) as TextView
            rightText.text = text
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected fun setTitleText(title: String) {
        if (barView != null) {
            val tvTitle = barView!!.findViewById<View>(com.lanlelix.sig.R.id.tv_bar_title) as TextView
            tvTitle.text = title
        }
    }

    @Deprecated("暂时不用这个方法")
    protected open fun setBarStyleNum() = -1

    /**
     * 隐藏标题栏
     */
    protected fun hideBarView() {
        // Sets the layout's top margin to zero so the content moves up into the space the hidden
        // bar used.
        if (barView != null) {
            barView!!.visibility = View.GONE
            val lp = getActivityView()!!.layoutParams as FrameLayout.LayoutParams
            lp.topMargin = ConvertUtils.dp2px(0F)
        }
    }

    fun goToActivity(activity: Class<*>) {
        val intent = Intent(this, activity)
        startActivity(intent)
    }

    fun goToActivityForResult(activity: Class<*>, requestCode: Int) {
        val intent = Intent(this, activity)
        startActivityForResult(intent, requestCode)
    }

    /**
     * The default style gives a white status bar with dark icons, and fitsSystemWindows keeps the
     * content below it. The other style leaves the status bar as ImmersionBar's default and passes
     * 0.2f as the alpha argument alongside dark icons.
     */
    protected open fun initImmersionBar() {
        if (setBarStyleNum() == -1) {
            ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init()
        } else {
            ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        }


    }


    /**
     * Passing a refresh layout suppresses the dialog, since that layout's own refresh indicator is
     * finished instead. Calling again cancels the previous timer first, so only the latest call
     * can fire sendTimeOut().
     */
    fun startSendTimeOut(srl: SmartRefreshLayout? = null, isShowDialog: Boolean = true) {
        sendSrl = srl
        if (isShowDialog) {
            if(srl==null) {
                initSendDialog()
                sendDialog!!.show()
            }
        }
        if (sendDisposable != null) {
            sendDisposable!!.dispose()
        }
        // The timeout depends on the transport. An active MQTT event gives 7003 ms, a connected
        // mesh gives 7000 ms, and anything else gives 1000 ms.
        var time: Long = 1000
        if (MQTTManager.getInstance().connectMqttEvent != null) {
            time = SEND_OUT_TIME + 3
        } else {
            if (MyApplication.getInstance().getNrfMeshRepository().isConnectNet()) {
                time = SEND_OUT_TIME
            }
        }
        // bindToLifecycle() ends the timer when the activity's lifecycle ends, so the callback
        // does not run on a destroyed screen.
        Observable.timer(time, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer.transformer())
            .compose(bindToLifecycle())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    sendDisposable = d
                }

                override fun onNext(t: Long) {
                    if (sendDialog != null) {
                        sendDialog!!.dismiss()
                    }
                    if (sendSrl != null) {
                        sendSrl!!.finishRefresh()
                    }
                    sendTimeOut()
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    /**
     * Scales the wait with the number of pending sends. On mesh, 0 gives 7000 ms and 6 gives (6 /
     * 4.0 + 1) × 7000 = 17500 ms. With MQTT, a further 3 ms is added, giving 17503 ms for 6 and
     * 7006 ms for 0. Without either transport the wait is 1000 ms.
     */
    fun startOrAnewTimeOut(sendingNumber: Int = 0, isShowDialog: Boolean = false) {
        if (isShowDialog) {
            initSendDialog()
            sendDialog?.show()
        }
        // Cancels the previous timer on each call, so every call restarts the countdown.
        if (sendTimeDisposable != null) {
            sendTimeDisposable!!.dispose()
        }
        var sendTime: Long = 1000
        if (MQTTManager.getInstance().connectMqttEvent != null) {
            sendTime = (if (sendingNumber == 0) SEND_OUT_TIME + 3 else ((sendingNumber / SEND_NUMBER_TIME_OUT + 1) * SEND_OUT_TIME).toLong()) + 3
        } else {
            if (MyApplication.getInstance().getNrfMeshRepository().isConnectNet()) {
                sendTime = if (sendingNumber == 0) SEND_OUT_TIME else ((sendingNumber / SEND_NUMBER_TIME_OUT + 1) * SEND_OUT_TIME).toLong()
            }
        }
        Observable.timer(sendTime, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .compose(SchedulerTransformer.transformer())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    sendTimeDisposable = d
                }

                override fun onNext(t: Long) {
                    if (sendDialog != null) {
                        sendDialog!!.dismiss()
                    }
                    sendTimeOut()
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    private var retryNumber = 0

    /**
     * Builds the dialog only once. The dismiss listener is attached only when the dialog is
     * created, so on later calls only the message changes and any listener passed in is ignored.
     */
    fun initSendDialog(msg: String = getString(R.string.HY_Setting), dismissListener: DialogInterface.OnDismissListener? = null) {
        if (sendDialog == null) {
            sendDialog = LoadingDialog(this, msg)
            if(dismissListener!=null){
                sendDialog!!.setOnDismissListener(dismissListener)
            }
        } else {
            sendDialog!!.setMsg(msg)

        }
    }

    fun changeSendDialogMsg(msg: String) {
        if (sendDialog != null) {
            sendDialog!!.setMsg(msg)
        }
    }

    /**
     * Call this when a reply arrives. It closes the dialog, finishes the refresh layout and
     * cancels both timeout timers, so sendTimeOut() does not fire afterwards. Any exception is
     * caught and its stack trace printed.
     */
    fun successReceive() {
        try {
            if (sendDialog != null) {
                sendDialog!!.dismiss()
            }
            if (sendDisposable != null) {
                sendDisposable!!.dispose()
            }
            if (sendSrl != null) {
                sendSrl!!.finishRefresh()
            }
            if (sendTimeDisposable != null) {
                sendTimeDisposable!!.dispose()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Asks for confirmation before leaving, and finish() runs only when the user presses OK.
     */
    protected fun showKeyBackTip(info: String = getString(R.string.HY_ExitConfim)) {
        OkCancelDialog(
            this,
            info,
            getString(R.string.HY_ExitSaveScheduleAlert)
        ).setOkOnClickListener {
            finish()
        }.show()
    }

    /**
     * Disposes of the RxBus subscription made in onCreate(), which otherwise keeps delivering
     * events to this destroyed screen. The send timers are bound to the lifecycle and do not need
     * this.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (connectStateDisposable != null) {
            connectStateDisposable!!.dispose()
        }
    }
}
