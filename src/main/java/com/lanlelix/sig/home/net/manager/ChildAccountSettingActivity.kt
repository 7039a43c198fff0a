/*
 * An Android screen for editing one network member's role and six permission flags, and for
 * removing that member from the network. initCreate reads a NetworkUserInfo and nid from the
 * intent, records the starting role and renders it through refreshUserType and setPermission. The
 * role rows and checkboxes change networkUserInfo in place and send nothing. The save button sends
 * the role first, only if it changed, and then the permissions; the screen finishes once the
 * permission request succeeds. The title-bar delete action asks for confirmation, sends a delete
 * request and finishes on success.
 */
package com.lanlelix.sig.home.net.manager

import android.view.View
import android.widget.LinearLayout

import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.http.NetworkUserInfo
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.util.HttpConfig
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.transformer.DialogTransformer

import kotlinx.android.synthetic.main.activity_child_account_setting.*

class ChildAccountSettingActivity : BaseActivity() {
    // The role as received. The save handler compares it with the current role to decide whether
    // updateUserType is needed, and refreshUserType uses it to decide whether the save button is
    // shown.
    var initUserType = 0
    // Assigned in initCreate by a cast that throws if the extra is missing. Every handler
    // dereferences it with !!, so it must be assigned before any of them runs.
    var networkUserInfo: NetworkUserInfo?=null
    // Falls back to 0 when the intent has no "nid" extra. It is sent as "nid" in all three
    // requests.
    var nid = 0
    override fun onTitleText(): String {
        return getString(R.string.HY_UserSetting)
    }

    override fun initCreate() {
        networkUserInfo =
            intent.getSerializableExtra("networkUserInfo") as NetworkUserInfo
        nid = intent.getIntExtra("nid", 0)
        // Captured before refreshUserType, so on the first render the roles are equal and a save
        // button that starts GONE stays GONE.
        initUserType = networkUserInfo!!.userType
        tv_manager_net_user_name.text = networkUserInfo!!.name
        tv_manager_net_user_email.text =  networkUserInfo!!.email
        refreshUserType()
        setPermission()
        // The listener passed here opens an OK/Cancel dialog; only OK sends the delete request.
        setBarContent(View.OnClickListener {
            OkCancelDialog(this, getString(R.string.HY_DeleteUserInfo))
                .setOkOnClickListener {
                    val map = mutableMapOf<String, Any>(
                        "uid" to AppGlobalData.getSigUser()!!.uid,
                        "nid" to nid,
                        "userId" to networkUserInfo!!.uid,
                    )
                    // Composed with the net transformer, a dialog transformer bound to this
                    // activity and the lifecycle binding. Only success is handled here, so the
                    // screen stays open if the request does not succeed.
                    HttpCall.getService().deleteUserOfNet(HttpConfig.getBaseParamSign(map))
                        .compose(NetTransformer.transformer())
                        .compose(DialogTransformer(this@ChildAccountSettingActivity))
                        .compose(bindToLifecycle())
                        .subscribe(object : HttpObserver<ResponseCodeMsg>() {
                            override fun success(result: ResponseCodeMsg) {
                                finish()
                            }
                        })
                }
                .show()
        }, "", R.mipmap.delete_red)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_child_account_setting
    }

    override fun setListener() {

        // Picking a role only sets userType (1 here, 3 below) and redraws the screen. The server
        // is contacted only when save is tapped.
        findViewById<LinearLayout>(R.id.ll_child_account_setting_install).setOnClickListener {
            networkUserInfo!!.userType = 1
            refreshUserType()
        }

        findViewById<LinearLayout>(R.id.ll_child_account_setting_child).setOnClickListener {
            networkUserInfo!!.userType = 3
            refreshUserType()
        }

        // All six checkboxes share icbListener, which tells them apart by view id.
        findViewById<ImageCheckBox>(R.id.icb_child_account_add_device).onCheckedChangeListener =
            icbListener
        findViewById<ImageCheckBox>(R.id.icb_child_account_device_setting).onCheckedChangeListener =
            icbListener
        findViewById<ImageCheckBox>(R.id.icb_child_account_timer).onCheckedChangeListener =
            icbListener
        findViewById<ImageCheckBox>(R.id.icb_child_account_edit_scene).onCheckedChangeListener =
            icbListener
        findViewById<ImageCheckBox>(R.id.icb_child_account_group_manager).onCheckedChangeListener =
            icbListener
        findViewById<ImageCheckBox>(R.id.icb_child_account_room_manager).onCheckedChangeListener =
            icbListener
        tv_child_account_setting_save.setOnClickListener {
            // When the role changed, savePermission runs inside the success callback, so
            // permissions go out only after the role update succeeds. For example, with
            // initUserType 3 and the installer row tapped, updateUserType sends 1, then
            // savePermission sends every flag as 1.
            if (initUserType != networkUserInfo!!.userType) {
                val map = mutableMapOf<String, Any>(
                    "uid" to AppGlobalData.getSigUser()!!.uid,
                    "nid" to nid,
                    "userId" to networkUserInfo!!.uid,
                    "userType" to networkUserInfo!!.userType,
                )
                HttpCall.getService().updateUserType(HttpConfig.getBaseParamSign(map))
                    .compose(NetTransformer.transformer())
                    .compose(DialogTransformer(this@ChildAccountSettingActivity))
                    .compose(bindToLifecycle())
                    .subscribe(object : HttpObserver<ResponseCodeMsg>() {
                        override fun success(result: ResponseCodeMsg) {
                            savePermission()
                        }
                    })
            } else {
                savePermission()
            }
        }
    }

    // Sends all six flags in one request. Unlike the other two requests it is not wrapped in
    // DialogTransformer. For example, with userType 3 and addDeviceEnable 0, "addDeviceEnable"
    // goes out as 0; with userType 1 it goes out as 1 whatever the stored value is.
    internal fun  savePermission(){
        // Only sub users (type 3) keep their own permissions; any other type gets all of them
        val map = mutableMapOf<String, Any>(
            "uid" to AppGlobalData.getSigUser()!!.uid,
            "nid" to nid,
            "userId" to networkUserInfo!!.uid,
            "userType" to networkUserInfo!!.userType,

            "addDeviceEnable" to if (networkUserInfo!!.userType == 3)networkUserInfo!!.addDeviceEnable else 1,
            "scenesEnable" to if (networkUserInfo!!.userType == 3)networkUserInfo!!.scenesEnable else 1,
            "groupEnable" to if (networkUserInfo!!.userType == 3)networkUserInfo!!.groupEnable else 1,
            "schedulingEnable" to if (networkUserInfo!!.userType == 3)networkUserInfo!!.schedulingEnable else 1,
            "manageDeviceEnable" to if (networkUserInfo!!.userType == 3)networkUserInfo!!.manageDeviceEnable else 1,
            "roomEnable" to if (networkUserInfo!!.userType == 3)networkUserInfo!!.roomEnable else 1,
        )
        HttpCall.getService().setUserPermission(HttpConfig.getBaseParamSign(map))
            .compose(NetTransformer.transformer())
            .compose(bindToLifecycle())
            .subscribe(object : HttpObserver<ResponseCodeMsg>() {
                // The screen closes only after the permission request succeeds, which ends both
                // save paths.
                override fun success(result: ResponseCodeMsg) {
                    finish()
                }
            })
    }

    // Each flag that equals 1 checks its box, and any other value leaves it unchecked. The box ids
    // do not match the flag names one for one: device_setting shows manageDeviceEnable and timer
    // shows schedulingEnable.
    private fun setPermission() {
        findViewById<ImageCheckBox>(R.id.icb_child_account_add_device).isChecked =
            networkUserInfo!!.addDeviceEnable == 1
        findViewById<ImageCheckBox>(R.id.icb_child_account_device_setting).isChecked =
            networkUserInfo!!.manageDeviceEnable == 1
        findViewById<ImageCheckBox>(R.id.icb_child_account_timer).isChecked =
            networkUserInfo!!.schedulingEnable == 1
        findViewById<ImageCheckBox>(R.id.icb_child_account_edit_scene).isChecked =
            networkUserInfo!!.scenesEnable == 1
        findViewById<ImageCheckBox>(R.id.icb_child_account_group_manager).isChecked =
            networkUserInfo!!.groupEnable == 1
        findViewById<ImageCheckBox>(R.id.icb_child_account_room_manager).isChecked =
            networkUserInfo!!.roomEnable == 1
    }

    // Any toggle makes the save button visible, even one that returns a box to its first state.
    // The new state is written back as 1 or 0 into the matching flag of networkUserInfo.
    private val icbListener =
        ImageCheckBox.OnCheckedChangeListener { icb, isChecked ->
            tv_child_account_setting_save.visibility = View.VISIBLE
            // A view id not listed here changes no flag, although the save button is still shown.
            when (icb.id) {
                R.id.icb_child_account_add_device -> {
                    networkUserInfo!!.addDeviceEnable = if (isChecked) 1 else 0
                }
                R.id.icb_child_account_edit_scene -> {
                    networkUserInfo!!.scenesEnable = if (isChecked) 1 else 0
                }
                R.id.icb_child_account_group_manager -> {
                    networkUserInfo!!.groupEnable = if (isChecked) 1 else 0
                }
                R.id.icb_child_account_timer -> {
                    networkUserInfo!!.schedulingEnable = if (isChecked) 1 else 0
                }
                R.id.icb_child_account_device_setting -> {
                    networkUserInfo!!.manageDeviceEnable = if (isChecked) 1 else 0
                }
                R.id.icb_child_account_room_manager -> {
                    networkUserInfo!!.roomEnable = if (isChecked) 1 else 0
                }
            }
        }

    private fun refreshUserType() {
        // The save button's visibility is recomputed only while it is GONE, so once shown it stays
        // shown. For example, starting as sub user, tapping installer shows it, and tapping sub
        // user again leaves it visible.
        if (tv_child_account_setting_save.visibility == View.GONE) {
            tv_child_account_setting_save.visibility =
                if (networkUserInfo!!.userType == initUserType) View.GONE else View.VISIBLE
        }
        // Only type 1 counts as installer and hides the permission section; any other value is
        // shown as a sub user. The two check marks use INVISIBLE instead of GONE, so each keeps
        // its place in the layout.
        if (networkUserInfo!!.userType == 1) {
            tv_child_account_setting_type_name.text = getString(R.string.HY_Installer)
            iv_child_account_setting_install.visibility = View.VISIBLE
            iv_child_account_setting_child.visibility = View.INVISIBLE
            tv_child_account_setting_permission.visibility = View.GONE
            ll_child_account_setting.visibility = View.GONE
        } else {
            tv_child_account_setting_type_name.text = getString(R.string.HY_SubUser)
            iv_child_account_setting_install.visibility = View.INVISIBLE
            iv_child_account_setting_child.visibility = View.VISIBLE
            tv_child_account_setting_permission.visibility = View.VISIBLE
            ll_child_account_setting.visibility = View.VISIBLE
        }
    }

}
