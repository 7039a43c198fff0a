/*
 * Shows a mesh network's name and its members grouped by role, and offers actions that depend on
 * the current user's role. initCreate takes the SigNetwork from the intent and calls
 * refreshFromHttp. That call fetches all users and buckets them by userType (2 owner, 1 installer,
 * 3 sub-user). It builds a header-then-rows list for the adapter and copies the current user's
 * role into userType and the global current network, which then decides which buttons are visible.
 * Child screens are started for result, so each return re-fetches the list. Renaming posts the
 * name to the server, then updates the local database and notifies menus through RxBus.
 */
package com.lanlelix.sig.home.net.manager

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.NetUserListBean
import com.lanlelix.sig.bean.event.UpdateNetMenuEvent
import com.lanlelix.sig.bean.http.NetworkAllUserInfo
import com.lanlelix.sig.bean.http.NetworkUserInfo
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.util.HttpConfig
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.transformer.DialogTransformer

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_manager_net.*

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNetwork

/**
 * 网络管理页面
 */
class ManagerNetActivity : BaseActivity() {
    override fun onTitleText() = getString(R.string.HY_PermissionManager)


    /**
     * Read from the "sigNetwork" extra in initCreate; the later `!!` uses assume it is present.
     */
    var sigNetwork: SigNetwork? = null
    /**
     * Created on the first successful fetch; later fetches only replace its list.
     */
    var adapter: ManagerNetUserListAdapter? = null
    /**
     * The current user's role from the last fetch. While it is 0, neither branch of the
     * add-account click fires and the visibility `when` changes nothing.
     */
    var userType = 0
    /**
     * Empty means no owner row has been seen; an installer then gets the transfer button.
     */
    var hasOwnerEmail = ""
    override fun initCreate() {
        sigNetwork = intent.getSerializableExtra("sigNetwork") as SigNetwork
        tctll_manager_net_network_name.setContentText(sigNetwork!!.name)
        refreshFromHttp()
    }

    /**
     * Runs on create and after every child activity returns. Params are signed with uid and nid;
     * DialogTransformer shows progress and bindToLifecycle ties the request to this activity.
     */
    private fun refreshFromHttp() {
        HttpCall.getService().getAllUserInfo(
            HttpConfig.getBaseParamSign(
                mutableMapOf(
                    Pair("uid", AppGlobalData.getSigUser()!!.uid),
                    Pair("nid", sigNetwork!!.nid)
                )
            )
        )
            .compose(NetTransformer.transformer())
            .compose(DialogTransformer(this))
            .compose(bindToLifecycle())
            .subscribe(object : HttpObserver<NetworkAllUserInfo>() {
                override fun success(result: NetworkAllUserInfo) {
                    var userList = ArrayList<NetUserListBean>()
                    var ownerList = ArrayList<NetworkUserInfo>()
                    var installList = ArrayList<NetworkUserInfo>()
                    var userListData = ArrayList<NetworkUserInfo>()
                    for (networkUserInfo in result.data) {
                        // A userType outside 1–3 puts the user in no group, but the email check
                        // below can still take their role.
                        when (networkUserInfo.userType) {
                            2 -> {
                                ownerList.add(networkUserInfo)
                                hasOwnerEmail = networkUserInfo.email
                            }
                            1 -> {
                                installList.add(networkUserInfo)
                            }
                            3 -> {
                                userListData.add(networkUserInfo)
                            }
                        }

                        // The current user is matched by email, not uid. Both the local field and
                        // the global network are updated, so the click check below sees the fresh
                        // role. For example, a stored 3 and a server value of 2 log "3 --> 2" and
                        // unlock editing.
                        if (AppGlobalData.getSigUser()!!.email == networkUserInfo.email) {
                            LogUtils.i("userType被修改：原来 --> ${AppGlobalData.getCurrentSigNetwork()!!.userType}  修改后 -->${networkUserInfo.userType}")
                            userType = networkUserInfo.userType
                            AppGlobalData.getCurrentSigNetwork()!!.userType = networkUserInfo.userType
                        }
                    }
                    // Each non-empty group becomes a title row followed by its members, in the
                    // order owner, installer, sub-user. For example, one owner and two sub-users
                    // give five rows: header, owner, header, sub-user, sub-user.
                    if (ownerList.size > 0) {
                        userList.add(NetUserListBean(getString(R.string.HY_Owner)))
                        for (networkUserInfo in ownerList) {
                            userList.add(NetUserListBean(networkUserInfo))
                        }
                    }
                    if (installList.size > 0) {
                        userList.add(NetUserListBean(getString(R.string.HY_Installer)))
                        for (networkUserInfo in installList) {
                            userList.add(NetUserListBean(networkUserInfo))
                        }
                    }
                    if (userListData.size > 0) {
                        userList.add(NetUserListBean(getString(R.string.HY_SubUser)))
                        for (networkUserInfo in userListData) {
                            userList.add(NetUserListBean(networkUserInfo))
                        }
                    }
                    // The first fetch wires up the RecyclerView and the click handler; later
                    // fetches only push the new owner email and rows.
                    if (adapter == null) {
                        adapter =
                            ManagerNetUserListAdapter(R.layout.item_manager_net_user, R.layout.item_device_main_title, userList,hasOwnerEmail)
                        rv_manager_net_user_list.layoutManager = LinearLayoutManager(this@ManagerNetActivity)
                        rv_manager_net_user_list.adapter = adapter
                        adapter!!.setOnItemChildClickListener { adapter, view, position ->
                            val networkUserInfo = (adapter.getItem(position) as NetUserListBean).t
                            // Only an owner (role 2) may open a member's settings; the role comes
                            // from the global network the loop above just refreshed.
                            if(AppGlobalData.getCurrentSigNetwork()!!.userType != 2){
                                ToastUtils.showShort(getString(R.string.HY_NotPermission))
                                return@setOnItemChildClickListener
                            }
                            var intent =
                                Intent(this@ManagerNetActivity, ChildAccountSettingActivity::class.java)
                            intent.putExtra("networkUserInfo", networkUserInfo as Serializable)
                            intent.putExtra("nid", sigNetwork!!.nid)
                            // When this returns, onActivityResult re-fetches the list.
                            startActivityForResult(
                                intent,
                                REQUEST_DEFAULE_CODE
                            )
                        }
                    } else {
                        adapter!!.hasOwnerEmail = hasOwnerEmail
                        adapter!!.setList(userList)
                    }

                    // Role 1 gets the add-installer button, plus the transfer button only when no
                    // owner exists. Role 2 gets both buttons, with the first labelled
                    // add-sub-user. Role 3 gets neither.
                    when (userType) {
                        1 -> {
                            if(!TextUtils.isEmpty(hasOwnerEmail)){
                                tv_manager_net_add_account.visibility = View.GONE
                            }else{
                                tv_manager_net_add_account.visibility = View.VISIBLE
                                tv_manager_net_add_account.text = getString(R.string.HY_Transfer)
                            }
                            tv_manager_net_add_install.visibility = View.VISIBLE
                        }
                        2 -> {
                            tv_manager_net_add_account.visibility = View.VISIBLE
                            tv_manager_net_add_install.visibility = View.VISIBLE
                            tv_manager_net_add_account.text = getString(R.string.HY_AddNewSubUser)
                        }
                        3 -> {
                            tv_manager_net_add_account.visibility = View.GONE
                            tv_manager_net_add_install.visibility = View.GONE
                        }
                    }
                }

                override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                    when (code) {
                        // The local record is deleted and menus are told to rebuild before
                        // closing. Other failure codes leave the screen as it is.
                        1023 -> {//当前网络不存在
                            MeshNetworkDb.getSigNetworkDbTransfer().delete(sigNetwork).subscribe()
                            RxBus.send(UpdateNetMenuEvent(true))
                            finish()
                        }
                    }
                }
            })
    }

    override fun setListener() {
        tv_manager_net_add_account.setOnClickListener {
            // The same button means "add sub-user" for owners and "transfer" for installers,
            // matching the label set after the fetch. Other roles do nothing.
            if (userType == 2)
            //如果是Owner 权限,就进入添加子用户扫码页面
                QrMakeOverActivity.goQrMakeOverActivity(this@ManagerNetActivity, sigNetwork!!.nid, 2)

            if (userType == 1)
            //如果是installer 权限,就验证密码后进入转移网络页面
                CheckPsdMakeOverNetActivity.goCheckPsdMakeOverNetActivity(this@ManagerNetActivity, sigNetwork!!.nid)
        }
        // The button is only visible for roles 1 and 2, so the click is reachable only from those
        // roles.
        tv_manager_net_add_install.setOnClickListener {
            //仅 owner/installer 可以添加 installer后户
            QrMakeOverActivity.goQrMakeOverActivity(this@ManagerNetActivity, sigNetwork!!.nid, 1)
        }
        tctll_manager_net_network_name.setOkOnClickListener {
            changeName(tctll_manager_net_network_name.getContentText())
        }
    }

    /**
     * Re-fetches whatever the request or result code is, including a cancelled child screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshFromHttp()
    }

    /**
     * The field shows the new name at once. The local database is written only after the server
     * reports success.
     */
    private fun changeName(name: String) {
        tctll_manager_net_network_name.setContentText(name)
        HttpCall.getService().updateNetworkName(
            HttpConfig.getBaseParamSign(
                mutableMapOf(
                    Pair("uid", AppGlobalData.getSigUser()!!.uid),
                    Pair("nid", sigNetwork!!.nid),
                    Pair("name", name)
                )
            )
        )
            .compose(NetTransformer.transformer())
            .compose(DialogTransformer(this))
            .compose(bindToLifecycle())
            .subscribe(object : HttpObserver<ResponseCodeMsg>() {
                override fun success(result: ResponseCodeMsg) {
                    MeshNetworkDb.getDatabase().sigNetworkDao().updateNameByNid(sigNetwork!!.nid, name)
                    // Lets listeners refresh the network menu so the new name appears there.
                    RxBus.send(UpdateNetMenuEvent())
                }
            })
    }

    override fun getLayoutId() = R.layout.activity_manager_net
}
