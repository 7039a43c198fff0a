/*
 * Lets the user name a new mesh network and pick one of two roles, then creates the network on the
 * server and mirrors it locally. A click on the establish button checks that the name is non-empty
 * and looks the name up in the local database. Only when that lookup emits does the code build
 * random network and application keys into a signed parameter map for the server call. On success,
 * the returned id is used to store a SigNetwork row and make it the current network. For one
 * specific package name, a default scene and schedule are inserted before leaving; otherwise the
 * screen leaves at once.
 */
package com.lanlelix.sig.home.net

import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.event.UpdateNetMenuEvent
import com.lanlelix.sig.bean.http.CreateNetworkBean
import com.lanlelix.sig.home.room.RoomManagerActivity
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.widget.BlueTabSelectLinearLayout
import com.lanlelix.sig.widget.YellowClearEditTextLL
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import com.galrabex.novel.rx.transformer.DialogTransformer
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNetwork
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime
import no.nordicsemi.android.meshprovisioner.utils.SecureUtils

class CreateNetActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_create_net
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_NewNetwork)
    }

    override fun initCreate() {

        // Tab order matters: position 0 is the installer label and position 1 the owner label, and
        // createNetwork maps these positions to user types.
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_create_net).setArrStr(arrayOf(getString(R.string.HY_Installer), getString(R.string.HY_OWNER)))
        // Preselects the owner tab, so an untouched form creates the network with user type 2.
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_create_net).selectPosition = 1

    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_create_net_establish).setOnClickListener {
            // Only an empty string is rejected; a name made only of spaces is not empty and passes
            // on to createNetwork.
            if (findViewById<YellowClearEditTextLL>(R.id.ycet_create_net_name).getEtText().isEmpty()) {
                //无名称作出提示
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1019))
                return@setOnClickListener
            }
            //检测数据库
            createNetwork()
        }

    }

    @SuppressLint("CheckResult")
    private fun createNetwork() {
        // The Consumer ignores the emitted value, so creation continues for whatever the lookup
        // emits; if the Maybe completes empty, nothing below runs.
        MeshNetworkDb.getSigNetworkDbTransfer().isExistNetWork(findViewById<YellowClearEditTextLL>(R.id.ycet_create_net_name).getEtText())
            .compose(SchedulerTransformer.transformerMayBe())
            .subscribe(Consumer {
                // The name is read again from the field inside the callback, so it reflects the
                // field's text at the moment the lookup emits.
                val name = findViewById<YellowClearEditTextLL>(R.id.ycet_create_net_name).getEtText()
                // Both keys are independent random values from the mesh library, hex-encoded; the
                // same strings go to the server and later into the local SigNetwork, so both sides
                // hold identical keys.
                val netKey = ConvertUtils.bytes2HexString(SecureUtils.generateRandomNumber())
                val phoneUnicast = AppGlobalData.PHONE_ADDRESS
                val phoneUnicastData = "7FFF"
                val appKey = ConvertUtils.bytes2HexString(SecureUtils.generateRandomNumber())
                val flags = "00"
                val ivIndex = 0
                val netKeyIndex = 0
                val ttl = AppGlobalData.DEFAULT_TTL
                val ivUpdateFlag = 0
                // Tab 0 (installer) becomes user type 1 and any other position becomes 2; the same
                // value is sent as userType and stored in the local row.
                val creatUserType =
                    if (findViewById<BlueTabSelectLinearLayout>(R.id.btsll_create_net).selectPosition == 0) 1 else 2

                val map = mutableMapOf<String, Any>()
                // The !! throws if no user is signed in, before any request is built or sent.
                map["uid"] = AppGlobalData.sigUser!!.uid
                map["name"] = name
                map["netKey"] = netKey
                map["phoneUnicast"] = phoneUnicast
                map["phoneUnicastData"] = phoneUnicastData
                map["image"] = ""
                map["appKey"] = appKey
                map["flags"] = flags
                map["ivIndex"] = ivIndex
                map["netKeyIndex"] = netKeyIndex
                map["ttl"] = ttl
                map["userType"] = creatUserType
                map["ivUpdateFlag"] = ivUpdateFlag

                // Every entry in the map, including the empty image string, is passed to the
                // signing helper.
                val signParams = HttpConfig.getBaseParamSign(map)

                HttpCall.getService().createNetwork(signParams)
                    .compose(NetTransformer.transformer())
                    .compose(DialogTransformer(this))
                    .compose(bindToLifecycle())
                    .subscribe(object : HttpObserver<CreateNetworkBean>() {
                        override fun success(createNetworkBean: CreateNetworkBean) {
                            ToastUtils.showShort(getString(R.string.HY_Success))
                            // The server-assigned nid becomes the local network id, tying the
                            // local row to the server record; name, keys and user type are the
                            // values sent in the request.
                            val sigNetwork = SigNetwork(
                                createNetworkBean.data.nid,
                                name,
                                "",
                                appKey,
                                netKey,
                                0,
                                0,
                                0,
                                0,
                                0,
                                creatUserType,
                                1,
                                1,
                                1,
                                1,
                                1,
                                1
                            )
                            MeshNetworkDb.getSigNetworkDbTransfer().insert(sigNetwork)
                            // Stored as the current network before any navigation happens.
                            AppGlobalData.currentSigNetwork = sigNetwork

                            // Only when the app's package name equals this exact string is a
                            // default night-time scene and schedule seeded; every other package
                            // goes straight to goMain.
                            if (AppUtils.getAppPackageName() == "com.purelighting.sig") {
                                //创建一个场景
                                val sigScene = SigScene(
                                    createNetworkBean.data.nid,
                                    "Night time",
                                    "",
                                    65528,
                                    7,
                                    0,
                                    0, 0, 0, 0, 0,
                                    0, 0, 0, 100, 0,
                                    0, 0, 0, 0, 0,
                                    0, 0, 0, 0, 0,
                                    -1, -1, arrayListOf(), mutableListOf(
                                        SceneTime(240, DbDataUtil.KAllLightness_SceneID),
                                        SceneTime(270, DbDataUtil.KOffLightness_SceneID)),
                                    0, 0
                                )
                                MeshNetworkDb.getSigSceneDbTransfer().insert(sigScene)
                                    .subscribe(Consumer {
                                        // goMain runs only after the scene insert reports a
                                        // non-null, non-zero result and the schedule insert then
                                        // does the same; if either result is null or 0, the
                                        // activity stays open.
                                        if (it != null && it != 0L) {
                                            MeshNetworkDb.getSigScheduleDbTransfer().insert(
                                                AppInitUtil.getPURENightTimeSchedule(
                                                    createNetworkBean.data.nid
                                                )
                                            ).subscribe(Consumer {
                                                if (it != null && it != 0L) {
                                                    goMain()
                                                }
                                            })
                                        }
                                    })
                            } else {
                                goMain()
                            }
                        }
                    })

            })


    }

    private fun goMain() {
        // Posts UpdateNetMenuEvent on RxBus, then opens RoomManagerActivity and finishes this
        // screen, so back navigation does not return to the creation form.
        RxBus.send(UpdateNetMenuEvent())
        goToActivity(RoomManagerActivity::class.java)
        finish()
    }
}
