/*
 * Handles email-and-password sign-in and the app-wide sign-out path. A login click validates the
 * fields, then login() posts the AES-encoded password in a signed parameter map. A 1043 failure
 * offers a retry with forceLogin set to 1, and success flows into successLoginSave, which stores
 * the user, imports the returned network data and picks the next screen. The companion functions
 * need no instance: goNeedLoginActivity can sync offline data first, loginOut tells the server,
 * and loginOutApp tears down mesh, MQTT, database, globals and preferences before reopening this
 * screen. The account typed last is kept in preferences and prefilled on the next visit.
 */
package com.lanlelix.sig.user

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.AppGlobalData.SP_FINGER_LEFT_MARGIN
import com.lanlelix.sig.AppGlobalData.SP_FINGER_TOP_MARGIN
import com.lanlelix.sig.AppGlobalData.SP_IS_DEFAULT_USE_GATEWAY
import com.lanlelix.sig.AppGlobalData.SP_IS_SHOW_FINGER
import com.lanlelix.sig.AppGlobalData.SP_LATITUDE_KEY
import com.lanlelix.sig.AppGlobalData.SP_LOGIN_ACCOUNT
import com.lanlelix.sig.AppGlobalData.SP_LONGITUDE_COUNTRY
import com.lanlelix.sig.AppGlobalData.SP_LONGITUDE_KEY
import com.lanlelix.sig.AppGlobalData.SP_SIMPLE_VERSION_NUM
import com.lanlelix.sig.ChooseSimpleVersionActivity
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.event.ConnectStateChangeEvent
import com.lanlelix.sig.bean.http.UserInfo
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.util.AES256Cipher
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.ble.BleScannerManager
import com.lanlelix.sig.widget.FiltrationExpressionET
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.transformer.DialogTransformer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigUser

class LoginActivity : BaseActivity() {
    /**
     * Shows the clear icon only while the email field has text. The watcher also fires on setText,
     * so tapping the clear icon hides the icon again. INVISIBLE rather than GONE keeps the field's
     * layout from shifting.
     */
    override fun beforeInitCreate() {
        val emailET = findViewById<FiltrationExpressionET>(R.id.et_login_email)
        emailET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (TextUtils.isEmpty(text)) {
                    val ivClear = findViewById<ImageView>(R.id.iv_login_account_clear)
                    ivClear.visibility = View.INVISIBLE
                } else {
                    val ivClear = findViewById<ImageView>(R.id.iv_login_account_clear)
                    ivClear.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onTitleText(): String {
        return ""
    }

    override fun initCreate() {
        // Prefills the account that login() saved before its request. loginOutApp does not remove
        // this key, so it survives failed attempts and logouts.
        findViewById<FiltrationExpressionET>(R.id.et_login_email)
            .setText(SPUtils.getInstance().getString(SP_LOGIN_ACCOUNT).toString())
        // Places the cursor after the prefilled text.
        findViewById<FiltrationExpressionET>(R.id.et_login_email)
            .setSelection(findViewById<FiltrationExpressionET>(R.id.et_login_email).text.length)
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_login_register).setOnClickListener {
            goToActivity(RegisterActivity::class.java)
        }

        // Checks run in this order and stop at the first failure, each with its own toast: empty
        // account, empty password, then email format. For example, a blank account with a filled
        // password reports only the account error. The password is not trimmed, so spaces count as
        // content.
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val account =
                findViewById<FiltrationExpressionET>(R.id.et_login_email).text.toString()
                    .trim()
            if (account.isEmpty()) {
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1008))
                return@setOnClickListener
            }

            val psd = findViewById<FiltrationExpressionET>(R.id.et_login_psd).text
            if (psd.isEmpty()) {
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1007))
                return@setOnClickListener
            }
            if (!RegexUtils.isEmail(account)) {
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1044))
                return@setOnClickListener
            }

            // 0 asks for a normal login; 1 is sent only after the user confirms the force-login
            // dialog.
            login(0)
        }

        findViewById<TextView>(R.id.tv_login_forgot_psd)
            .setOnClickListener {
                // Passes the trimmed email on without validation, possibly empty, so the next
                // screen can prefill it.
                val intent = Intent(this, ForgotPsdActivity::class.java)
                intent.putExtra(
                    "email",
                    findViewById<FiltrationExpressionET>(R.id.et_login_email).text.toString().trim()
                )
                startActivity(intent)
            }

        findViewById<ImageView>(R.id.iv_login_account_clear)
            .setOnClickListener {
                // Triggers the text watcher, which then hides this icon.
                findViewById<FiltrationExpressionET>(R.id.et_login_email).setText("")
            }

        findViewById<ImageCheckBox>(R.id.icb_login_account_eye)
            .setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener {
                // Checked shows the password as plain text; unchecked masks it.
                override fun chang(p0: ImageCheckBox?, p1: Boolean) {
                    if (p1) {
                        findViewById<FiltrationExpressionET>(R.id.et_login_psd).transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    } else {
                        findViewById<FiltrationExpressionET>(R.id.et_login_psd).transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    // Moves the cursor back to the end after the transformation method is swapped.
                    findViewById<FiltrationExpressionET>(R.id.et_login_psd).setSelection(
                        findViewById<FiltrationExpressionET>(
                            R.id.et_login_psd
                        ).text.length
                    )
                }
            })

        findViewById<ImageView>(R.id.iv_login_logo).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
            }
        })
    }


    /**
     * Shows the progress dialog and sends the request, with forceLogin 0 or 1. The dialog is
     * dismissed on failure here, or after the network import in successLoginSave. The account is
     * stored before the call, so even a rejected attempt is prefilled next time.
     */
    fun login(forceLogin: Int) {
        initSendDialog(getString(R.string.HY_Login) + "...")
        sendDialog?.show()
        val account = findViewById<FiltrationExpressionET>(R.id.et_login_email)
            .text.toString().trim()
        SPUtils.getInstance().put(SP_LOGIN_ACCOUNT, account)
        val email = findViewById<FiltrationExpressionET>(R.id.et_login_email)
            .text.toString().trim()
        // Only the encoded password goes into the request; successLoginSave reads the raw text
        // again for SigUser.
        val password = AES256Cipher.AES_Encode(
            findViewById<FiltrationExpressionET>(R.id.et_login_psd).text.toString()
        )
        // getBaseParamSign adds the shared signed parameters to this map, and bindToLifecycle ties
        // the subscription to this activity's lifecycle.
        HttpCall.getService().login(
            HttpConfig.getBaseParamSign(
                mutableMapOf(
                    "email" to email,
                    "password" to password,
                    "forceLogin" to forceLogin,
                    "isList" to 1
                )
            )
        )
            .compose(NetTransformer.transformer())
            .compose(bindToLifecycle())
            .subscribe(object : HttpObserver<UserInfo>() {
                override fun success(result: UserInfo) {
                    successLoginSave(result)
                }

                override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                    sendDialog?.dismiss()
                    // 1043 opens a confirm dialog whose OK repeats the login with forceLogin 1;
                    // cancelling leaves the user on this screen. Every other code goes to the base
                    // observer's default handling.
                    if (code == 1043) {//是否强制登录
                        OkCancelDialog(
                            this@LoginActivity, getString(R.string.HY_ForceLoginInfo),
                            getString(R.string.HY_ForceLoginAlert), getString(R.string.HY_ForceLogin)
                        ).setOkOnClickListener {
                            login(1)
                        }.show()
                    } else {
                        super.failure(code, msg, baseResponse)
                    }
                }
            })


    }

    /**
     * Builds the session user from these fields in order: the typed email, the server name, the
     * typed password, the token and the server uid. It then imports result.data and chooses the
     * next screen once that import reports back.
     */
    private fun successLoginSave(result: UserInfo) {
        var uid = findViewById<FiltrationExpressionET>(R.id.et_login_email).text.toString().trim()
        AppGlobalData.sigUser = SigUser(
            uid,
            (result.name), findViewById<FiltrationExpressionET>(R.id.et_login_psd).text.toString(),
            (result.token), (result.uid)
        )
        // subscribe() starts the deferred insert, and its result is not observed. The
        // clearAllTables call in loginOutApp later removes this row.
        MeshNetworkDb.getDatabase().sigUserDao().insert(AppGlobalData.sigUser!!).subscribe()
        // The callback's flag decides the outcome. True continues to the next screen and finishes
        // this one; false keeps the user here with a toast. The dismissal is posted with
        // runOnUiThread so it reaches the main thread whichever thread invokes the callback.
        DbDataUtil.insertSigNetwork(this, result.data, -1) { iExit ->
            runOnUiThread {
                sendDialog?.dismiss()
            }
            if (iExit) {//如果是简单版，根据默认版本范围跳转
                if (AppGlobalData.isUseSimpleVersion) {
                    // SPUtils.getInt returns -1 for an absent key, and loginOutApp removes this
                    // key, so the first login after a logout opens the chooser. 1 and 2 call
                    // setSimpleVersion(true, true) and setSimpleVersion(false, true) respectively,
                    // then open MainActivity.
                    when (SPUtils.getInstance().getInt(SP_SIMPLE_VERSION_NUM)) {
                        -1 -> {
                            goToActivity(ChooseSimpleVersionActivity::class.java)
                        }
                        1 -> {
                            AppGlobalData.setSimpleVersion(true, true)
                            goToActivity(MainActivity::class.java)
                        }
                        2 -> {
                            AppGlobalData.setSimpleVersion(false, true)
                            goToActivity(MainActivity::class.java)
                        }
                    }
                } else {
                    goToActivity(MainActivity::class.java)
                }
                // Runs after whichever branch above was taken, so the login screen leaves the back
                // stack.
                finish()
            } else {
                ToastUtils.showShort("Get historical data exception.Suggest to register new account to use")
            }
        }
    }

    companion object {
        /**
         * Logs out, optionally after syncing offline data. With isNeedUploadHttp true,
         * uploadHttpFromDb runs first and its flag decides. Gateway builds and a true flag log out
         * at once. A false flag asks the user on the current activity, and only OK logs out, so
         * cancelling keeps the session and its unsynced data.
         */
        fun goNeedLoginActivity(isNeedUploadHttp: Boolean = true) {
            if (isNeedUploadHttp) {
                AppGlobalData.uploadHttpFromDb { iExit ->
                    if (AppGlobalData.isGatewayApp()) {//如果是网关版，不弹出提示框直接退出
                        loginOut()
                    } else if (iExit) {
                        loginOut()
                    } else {
                        OkCancelDialog(
                            MyApplication.getInstance().getCurrentActivity(),
                            MyApplication.getInstance().getString(R.string.HY_OfflineDataNotSyncInfo)
                        )
                            .setOkOnClickListener {
                                loginOut()
                            }
                            .show()
                    }
                }
            } else {
                loginOut()
            }
        }

        /**
         * Ends the session on the server if there is one, then locally. Without a sigUser, only
         * the local teardown runs. With one, the logout request carries its uid behind a progress
         * dialog on the current activity. Both success and failure end with loginOutApp, so the
         * local session ends whatever the server answers.
         */
        fun loginOut() {
            if (AppGlobalData.sigUser == null) {
                loginOutApp()
                LogUtils.e("loginOut AppGlobalData.getSigUser()==null")
                return
            }
            HttpCall.getService()
                .logout(
                    HttpConfig.getBaseParamSign(
                        mutableMapOf(
                            "uid" to AppGlobalData.sigUser!!.uid
                        )
                    )
                )
                .compose(NetTransformer.transformer())
                .compose(
                    DialogTransformer(
                        MyApplication.getInstance().getCurrentActivity()
                    )
                )
                .subscribe(object : HttpObserver<Any>() {
                    override fun success(result: Any) {
                        loginOutApp()
                    }

                    override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                        // 1012 would log out again through super, so only the local session ends.
                        if (code != 1012) super.failure(code, msg, baseResponse)
                        loginOutApp()
                    }
                })
        }

        /**
         * Tears down all local session state, then either exits (gateway build) or restarts at the
         * login screen. isGatewayRestartApp matters only for gateway builds: false clears the
         * state but neither exits nor opens a screen.
         */
        fun loginOutApp(isGatewayRestartApp: Boolean = true) {
            MyApplication.getInstance().nrfMeshRepository.disconnect()
            // The disconnected event is stored in the shared field as well as broadcast, so
            // current subscribers and any code that reads the field later see the same state.
            BaseActivity.connectStateChangeEvent = ConnectStateChangeEvent(false)
            RxBus.send(BaseActivity.connectStateChangeEvent!!)
            BleScannerManager.stopScan()
            // Removes every mesh table, including the SigUser row and the networks written by
            // successLoginSave.
            MeshNetworkDb.getDatabase().clearAllTables()
            // Disconnect finishes asynchronously. The singleton is cleared only in this callback,
            // and it is set to null whether or not isSuccess is true.
            MQTTManager.getInstance().disconnect(object : MQTTManager.DisConnectCallBack {
                override fun disConnectCallBack(isSuccess: Boolean) {
                    MQTTManager.INSTANCE = null
                }
            })
            AppGlobalData.currentSigNetwork = null
            AppGlobalData.sigUser = null
            // SP_LOGIN_ACCOUNT is not among the removed keys, so the account stays prefilled on
            // the login screen.
            SPUtils.getInstance().remove(SP_LATITUDE_KEY)
            SPUtils.getInstance().remove(SP_LONGITUDE_KEY)
            SPUtils.getInstance().remove(SP_LONGITUDE_COUNTRY)
            SPUtils.getInstance().remove(SP_SIMPLE_VERSION_NUM)
            SPUtils.getInstance().remove(SP_IS_SHOW_FINGER)
            SPUtils.getInstance().remove(SP_FINGER_LEFT_MARGIN)
            SPUtils.getInstance().remove(SP_FINGER_TOP_MARGIN)
            SPUtils.getInstance().remove(
                SP_IS_DEFAULT_USE_GATEWAY
            )
            if (AppGlobalData.isGatewayApp()) {//如果是网关版，不弹出提示框直接退出
                if (isGatewayRestartApp) {//如果是网关则直接关闭APP
                    MyApplication.appExit()
                }
                return
            }
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
            // FLAG_ACTIVITY_CLEAR_TASK removes the existing activities, so Back cannot return to
            // signed-in screens.
            val intent =
                Intent(MyApplication.getInstance(), LoginActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            MyApplication.getInstance().startActivity(intent)
        }
    }

}
