/*
 * Shows a network's key as text and as a QR code so another person can be added. The launcher
 * passes nid and overType, and initCreate uses overType to pick the title, the hint text and
 * whether the extra button shows. It then requests the network's keys and renders the one that
 * matches overType. Only type 2 makes the button visible, and the button opens the password-check
 * screen for the same nid.
 */
package com.lanlelix.sig.home.net.manager

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.king.zxing.util.CodeUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.http.NetworkShareKey
import com.lanlelix.sig.util.HttpConfig
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.transformer.DialogTransformer

class QrMakeOverActivity : BaseActivity() {

    /**
     * Selects both the labels and which returned key is shown: 0 owner key, 1 installer key, 2
     * user key.
     */
    private var overType: Int = 0

    var nid: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_make_over
    }

    companion object{
        /**
         * Started for result with the shared default request code, so the calling activity can
         * react when this screen finishes.
         */
        fun goQrMakeOverActivity(
            context: Activity,
            nid: Int,
            overType: Int
        ){
            val intent = Intent(context, QrMakeOverActivity::class.java)
            intent.putExtra("nid", nid)
            intent.putExtra("overType", overType)
            context.startActivityForResult(intent, BaseActivity.REQUEST_DEFAULE_CODE)
        }
    }

    override fun initCreate() {
        // Missing extras fall back to 0, so an intent without overType is treated as type 0.
        nid = intent.getIntExtra("nid", 0)
        overType = intent.getIntExtra("overType", 0)



       // Any overType outside 0 to 2 matches no branch and leaves the layout's default texts and
       // visibility.
       when(overType){
           0 -> {
               setTitleText(getString(R.string.HY_TransferOwnership))
               findViewById<TextView>(R.id.tv_qr_make_over_hint1).text = getString(R.string.HY_AddNewOwnerInfo)
               // Only type 0 clears the second hint; the other types keep whatever the layout
               // holds there.
               findViewById<TextView>(R.id.tv_qr_make_over_hint2).text = ""
               findViewById<TextView>(R.id.tv_qr_make_over_out).visibility = View.GONE
           }
           1 -> {
               setTitleText(getString(R.string.HY_AddInstaller))
               findViewById<TextView>(R.id.tv_qr_make_over_hint1).text = getString(R.string.HY_AddNewInstallerInfo)
               findViewById<TextView>(R.id.tv_qr_make_over_out).visibility = View.GONE
           }
           2 -> {
               setTitleText(getString(R.string.HY_AddNewSubUser))
               findViewById<TextView>(R.id.tv_qr_make_over_hint1).text = getString(R.string.HY_AddNewSubUserInfo)
               findViewById<TextView>(R.id.tv_qr_make_over_out).visibility = View.VISIBLE
           }
       }

        // Sends the signed uid and nid, and throws if no user is signed in. A dialog is shown
        // while the request runs, and the call is bound to the activity lifecycle.
        HttpCall.getService().getNetworkCode(HttpConfig.getBaseParamSign(mutableMapOf("uid" to AppGlobalData.sigUser!!.uid,"nid" to nid)))
            .compose(NetTransformer.transformer())
            .compose(DialogTransformer(this))
            .compose(bindToLifecycle())
            .subscribe(object : HttpObserver<NetworkShareKey>() {
                override fun success(result: NetworkShareKey) {
                    // Reads overType again when the response arrives, so each type renders its own
                    // key and any other value renders nothing.
                    when(overType){
                        0 -> {
                            createQr(result.ownerKey)
                        }
                        1 -> {
                            createQr(result.installerKey)
                        }
                        2 -> {
                            createQr(result.userKey)
                        }
                    }
                }
            })
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_qr_make_over_out).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CheckPsdMakeOverNetActivity.goCheckPsdMakeOverNetActivity(this@QrMakeOverActivity,nid)
            }
        });
    }

    private fun createQr(key: String) {
        findViewById<TextView>(R.id.tv_qr_make_over_key).text = key
        // The QR bitmap is sized from the ImageView's height at the moment the response arrives.
        findViewById<ImageView>(R.id.iv_qr_make_over_qr).setImageBitmap(CodeUtils.createQRCode(key,findViewById<ImageView>(R.id.iv_qr_make_over_qr).height))
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_Transfer)
    }

}
