/*
 * Asks for the account password before a network transfer goes on to the QR screen, reusing the
 * delete-network layout with its button relabelled. The caller passes the network id as the "nid"
 * extra, and initCreate reads it. On a click, the entered text is compared with the locally stored
 * user's password. A match opens QrMakeOverActivity in mode 0 and closes this screen; a mismatch
 * only shows an error toast.
 */
package com.lanlelix.sig.home.net.manager

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity

import kotlinx.android.synthetic.main.activity_delete_net.*

/**
 * 验证密码变更网络
 */
class CheckPsdMakeOverNetActivity : BaseActivity() {
    override fun onTitleText() = getString(R.string.HY_Transfer)

    var nid = 0
    override fun initCreate() {
        // Stays 0 when the caller sets no "nid" extra.
        nid = intent.getIntExtra("nid", nid)
        tv_delete_net.text = getString(R.string.HY_Transfer)
    }

    override fun setListener() {
        tv_delete_net.setOnClickListener {
            var psd = ycet_delete_net.getEtText()
            if (TextUtils.isEmpty(psd)) {
                ToastUtils.showShort(R.string.HY_ErrorCode1007)
                return@setOnClickListener
            }
            // Requires a stored user. The check is plain string equality with the password held
            // locally, with no server call.
            if (psd == AppGlobalData.getSigUser()!!.password) {
                QrMakeOverActivity.goQrMakeOverActivity(this@CheckPsdMakeOverNetActivity, nid, 0)
                finish()
            } else {
                ToastUtils.showShort(R.string.HY_ErrorCode1018)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_delete_net

    companion object {
        fun goCheckPsdMakeOverNetActivity(context: Activity, nid: Int) {
            var intent = Intent(context, CheckPsdMakeOverNetActivity::class.java)
            intent.putExtra("nid", nid)
            // Starting for result lets the launching screen re-fetch its data when this screen
            // closes.
            context.startActivityForResult(intent, REQUEST_DEFAULE_CODE)
        }
    }

}
