/*
 * Lets the user delete a mesh network after confirming their account password. The tapped network
 * arrives as the "sigNetwork" intent extra in initCreate and is kept in sigNetwork. The click
 * listener validates the password and shows the progress dialog, then calls deleteNet from the
 * callback given to AppGlobalData.uploadHttpFromDb. deleteNet sends the server request and, on
 * success or on a forced delete, removes the network locally. It then broadcasts
 * UpdateNetMenuEvent and finishes.
 */
package com.lanlelix.sig.home.net

import android.text.TextUtils
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.event.UpdateNetMenuEvent
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.util.AES256Cipher
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.widget.YellowClearEditTextLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNetwork

class DeleteNetActivity : BaseActivity() {

    /**
     * Filled once in initCreate; every later use unwraps it with !!, so it must be set before any
     * click reaches deleteNet.
     */
    var sigNetwork:SigNetwork? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_DeleteNetwork)
    }

    override fun initCreate() {
        // The cast requires the caller to pass a SigNetwork under the key "sigNetwork", as
        // MainNetworkListAdapter does.
        sigNetwork = intent.getSerializableExtra("sigNetwork") as SigNetwork
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_delete_net).setOnClickListener {
            val yellowClearEditTextLL =
                findViewById<YellowClearEditTextLL>(R.id.ycet_delete_net)
            val psd = yellowClearEditTextLL.getEtText()
            // An empty entry shows the 1007 message and sends nothing.
            if(TextUtils.isEmpty(psd)){
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1007))
                return@setOnClickListener
            }
            val sigUser = AppGlobalData.getSigUser()!!
            // The password is compared with the locally stored user's password before any network
            // call, so a wrong entry never reaches the server.
            if(psd != sigUser.password){
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1018))
                return@setOnClickListener
            }
            // The dialog stays up until a success path, the failure handler or a forced delete
            // dismisses it.
            initSendDialog(getString(R.string.HY_Deleting))
            sendDialog?.show()
            //上传http
            AppGlobalData.uploadHttpFromDb{
                // The delete request is only issued from this callback, so it follows the upload
                // step.
                deleteNet(psd)
            }
        }
    }

    private fun deleteNet(psd:String){
        // The signed parameters are uid, the network's nid and the AES-encoded password, never the
        // plain text.
        HttpCall.service
            .deleteNet(HttpConfig.getBaseParamSign(mutableMapOf(
                Pair("uid",AppGlobalData.getSigUser()!!.uid),
                Pair("nid",sigNetwork!!.nid),
                Pair("password",AES256Cipher.AES_Encode(psd)),
            )))
            .compose(NetTransformer.transformer())
            .bindToLifecycle(this)
            .subscribe(object : HttpObserver<ResponseCodeMsg>(){
                override fun success(result: ResponseCodeMsg) {
                    // The local row goes before any other cleanup, whether or not this is the
                    // current network.
                    MeshNetworkDb.getSigNetworkDbTransfer().deleteNetByNid(sigNetwork!!.nid)
                    // Deleting the current network also clears the saved current-network key, and
                    // may need the MQTT session closed before leaving.
                    if(sigNetwork!!.nid == AppGlobalData.getCurrentSigNetwork()!!.nid){
                        SPUtils.getInstance().remove(AppGlobalData.SP_CURRENT_NEWWORK_KEY)
                        if(MQTTManager.getInstance().connectMqttEvent != null){
                            // Finishing waits for the disconnect callback, so the activity closes
                            // only after MQTT reports back.
                            MQTTManager.getInstance().disconnect(object : MQTTManager.DisConnectCallBack{
                                override fun disConnectCallBack(disconnected: Boolean) {
                                    // Dialog, event and finish are posted to the UI thread
                                    // whatever thread the callback uses.
                                    runOnUiThread {
                                        sendDialog?.dismiss()
                                        RxBus.send(UpdateNetMenuEvent())
                                        finish()
                                    }
                                }
                            })
                        }else{
                            sendDialog?.dismiss()
                            // Each finishing path sends UpdateNetMenuEvent so network menus can
                            // refresh after the deletion.
                            RxBus.send(UpdateNetMenuEvent())
                            finish()
                        }
                    }else{
                        sendDialog?.dismiss()
                        RxBus.send(UpdateNetMenuEvent())
                        finish()
                    }
                }

                override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                    super.failure(code, msg, baseResponse)
                    sendDialog?.dismiss()
                    // Only codes 1022 and 1023 offer a forced local delete; for any other code the
                    // dialog just closes and the user stays on this screen.
                    if(code == 1022 || code == 1023){
                        OkCancelDialog(this@DeleteNetActivity, "${getString(R.string.HY_DeleteFail)},${getString(R.string.HY_DeleteForce)}")
                            .setOkOnClickListener {
                                // A forced delete repeats the local cleanup of the success path
                                // but skips the MQTT disconnect.
                                MeshNetworkDb.getSigNetworkDbTransfer().deleteNetByNid(sigNetwork!!.nid)
                                if(sigNetwork!!.nid == AppGlobalData.getCurrentSigNetwork()!!.nid) {
                                    SPUtils.getInstance().remove(AppGlobalData.SP_CURRENT_NEWWORK_KEY)
                                }
                                RxBus.send(UpdateNetMenuEvent())
                                finish()
                            }.show()
                    }
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_delete_net
    }
}
