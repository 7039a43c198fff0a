/*
 * Lists the saved one-key profiles of one type for the current user and mesh network, and leads to
 * creating, viewing, editing, copying or deleting them. initCreate reads profileType from the
 * launching intent and calls refreshUi, which fetches the profiles from the server. onRestart
 * fetches them again, so the list picks up changes made in the screens opened from here. The first
 * non-null reply reads the mesh networks from the local database, then builds the adapter and row
 * listeners; later replies only replace the rows. goDetailSettingActivity is shared by the default
 * row and the list rows and picks the light or motion settings screen by type.
 */
package com.lanlelix.sig.setting.onekey

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.http.LightProfile
import com.lanlelix.sig.bean.http.MotionSensorProfile
import com.lanlelix.sig.bean.http.ProfileBean
import com.lanlelix.sig.bean.http.ProfileInfo
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.setting.onekey.light.OneKeyCopyNowDeviceActivity
import com.lanlelix.sig.setting.onekey.light.OneKeyLightSettingActivity
import com.lanlelix.sig.setting.onekey.motion.OneKeyCopyNowMotionSensorActivity
import com.lanlelix.sig.setting.onekey.motion.OneKeyMotionSettingActivity
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.widget.IconTextLinearLayout
import com.lanlelix.sig.widget.TextContentTextLL
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.transformer.DialogTransformer

import io.reactivex.functions.Consumer

import java.io.Serializable

import kotlin.collections.mutableMapOf

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNetwork

class OneKeyProfileListActivity : BaseActivity() {
    /**
     * Taken from the "profileType" extra and 0 when that extra is absent. Only 2 and 3 lead to a
     * screen from the add, default and copy rows.
     */
    private var profileType = 0
    /**
     * Stays null until the first non-null reply. refreshUi uses null to decide between building
     * the list and just swapping its data.
     */
    var adapter: OneKeyProfileListAdapter? = null
    override fun onTitleText(): String {
        return getString(R.string.HY_OneKeyCommissioning)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_one_key_profile_list
    }

    override fun initCreate() {
        // This must run before refreshUi, because the query sends profileType as "type".
        profileType = intent.getIntExtra("profileType", 0)
        refreshUi()
    }

    override fun onRestart() {
        super.onRestart()
        // Runs when the activity comes back after being stopped, for example on return from a
        // settings or copy screen, so the list shows saves and deletes made there.
        refreshUi()
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_add_new_profile)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A new profile opens editable, flagged as an addition and with no
                    // "profileInfo" extra. For types other than 2 and 3, nothing opens.
                    val intent = Intent()
                    when (profileType) {
                        2 -> {
                            intent.setClass(
                                this@OneKeyProfileListActivity,
                                OneKeyLightSettingActivity::class.java
                            )
                        }
                        3 -> {
                            intent.setClass(
                                this@OneKeyProfileListActivity,
                                OneKeyMotionSettingActivity::class.java
                            )
                        }
                        else -> return
                    }
                    intent.putExtra("canEdit", true)
                    intent.putExtra("isAddProfile", true)
                    startActivity(intent)
                }
            })

        findViewById<IconTextLinearLayout>(R.id.itll_one_key_profile_default)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Builds an unsaved profile from a newly constructed LightProfile or
                    // MotionSensorProfile turned into JSON, with 0 in the fourth argument and the
                    // current network and user. It opens with isSelf false, so the settings screen
                    // gets canEdit false.
                    var profileInfo = when (profileType) {
                        2 -> {
                            var data = GsonUtils.toJson(LightProfile());
                            ProfileInfo(
                                getString(R.string.HY_DefaultOneKeyProfile),
                                AppGlobalData.getCurrentSigNetwork()!!.nid,
                                data, 0,
                                2,
                                AppGlobalData.getSigUser()!!.uid
                            )
                        }
                        3 -> {
                            var data = GsonUtils.toJson(MotionSensorProfile())
                            ProfileInfo(
                                getString(R.string.HY_DefaultOneKeyProfile),
                                AppGlobalData.getCurrentSigNetwork()!!.nid,
                                data, 0,
                                3,
                                AppGlobalData.getSigUser()!!.uid
                            )
                        }
                        else -> {
                            return
                        }
                    }

                    // The non-null assertion holds because both when branches build a ProfileInfo
                    // and the else branch has already returned.
                    goDetailSettingActivity(profileInfo!!, false)

                }
            })

        findViewById<TextContentTextLL>(R.id.itll_one_key_profile_copy)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Copy opens a screen that copies from a current light or motion sensor. Any
                    // other type leaves the tap with no effect.
                    when (profileType) {
                        2 -> {
                            goToActivity(OneKeyCopyNowDeviceActivity::class.java)
                        }
                        3 -> {
                            goToActivity(OneKeyCopyNowMotionSensorActivity::class.java)
                        }
                    }
                }
            })
    }

    fun refreshUi() {
        // The !! calls throw if no user or current network is set. uid and nid scope the query to
        // that user and network, and type filters by module.
        val params = mutableMapOf<String, Any>(
            "uid" to AppGlobalData.getSigUser()!!.uid,
            "nid" to AppGlobalData.getCurrentSigNetwork()!!.nid,
            "type" to profileType
        )
        // The parameter map is passed through getBaseParamSign before the service call, and
        // NetTransformer is applied to the reply stream.
        var getProfiles = HttpCall.getService().getProfiles(HttpConfig.getBaseParamSign(params))
            .compose(NetTransformer.transformer())

        // bindToLifecycle ties the request to this activity's lifecycle, so its subscription is
        // disposed as the activity ends.
        getProfiles.compose(DialogTransformer(this))
            .compose(bindToLifecycle())
            .subscribe(object : HttpObserver<ProfileBean>() {
                override fun success(result: ProfileBean) {

                    var data = result.data
                    // A null reply returns here before the adapter is touched.
                    if (data == null) {
                        return
                    }
                    // The RecyclerView and adapter are set up only on the first reply.
                    // The network list read here from the mesh database stays in the adapter for
                    // naming rows and is not read again. Later replies only swap the data in the
                    // else branch.
                    if (adapter == null) {
                        // The adapter is created only inside this database callback. Until the
                        // network list arrives, the RecyclerView has no adapter.
                        MeshNetworkDb.getSigNetworkDbTransfer().selectAll()
                            .subscribe(object : Consumer<List<SigNetwork>> {
                                override fun accept(networkList: List<SigNetwork>) {
                                    // The network list is captured here once. Networks added later
                                    // will not name rows until the activity is recreated.
                                    adapter = OneKeyProfileListAdapter(
                                        R.layout.item_one_key_profile_list,
                                        result.data,
                                        networkList
                                    )
                                    // The layout manager and divider are set only on this first
                                    // build. Setting them on every refresh would stack one more
                                    // divider each time.
                                    findViewById<RecyclerView>(R.id.rv_one_key_profile_list).layoutManager =
                                        LinearLayoutManager(this@OneKeyProfileListActivity)
                                    findViewById<RecyclerView>(R.id.rv_one_key_profile_list).addItemDecoration(
                                        RecycleViewDivider(this@OneKeyProfileListActivity, 0)
                                    )
                                    findViewById<RecyclerView>(R.id.rv_one_key_profile_list).adapter =
                                        adapter

                                    adapter!!.setOnItemClickListener(object :
                                        OnItemClickListener {
                                        override fun onItemClick(
                                            adapter: BaseQuickAdapter<*, *>,
                                            view: View,
                                            position: Int
                                        ) {
                                            // A row owned by the current user opens editable.
                                            // Other users' rows open with canEdit false.
                                            var profileInfo = adapter.getItem(position) as ProfileInfo
                                            var isSelf =
                                                profileInfo.uid == AppGlobalData.getSigUser()!!.uid
                                            goDetailSettingActivity(profileInfo, isSelf)
                                        }
                                    })

                                    adapter!!.setOnItemLongClickListener(object :
                                        OnItemLongClickListener {
                                        override fun onItemLongClick(
                                            adapter: BaseQuickAdapter<*, *>,
                                            view: View,
                                            position: Int
                                        ): Boolean {
                                            var profileInfo =
                                                adapter.getItem(position) as ProfileInfo


                                            var isSelf =
                                                profileInfo.uid == AppGlobalData.getSigUser()!!.uid
                                            // Long-pressing another user's profile consumes the
                                            // event without showing the delete dialog.
                                            if (!isSelf) return true
                                            var dialog =
                                                OkCancelDialog(
                                                    this@OneKeyProfileListActivity,
                                                    getString(R.string.HY_DeleteConfirm)
                                                )

                                            // On OK, the row's own nid, uid and profileId are sent
                                            // for deletion. On success, refreshUi reloads, and
                                            // because the adapter now exists, only the rows are
                                            // replaced.
                                            dialog.setOkOnClickListener {
                                                HttpCall.getService()
                                                    .deleteProfile(
                                                        HttpConfig.getBaseParamSign(
                                                            mutableMapOf(
                                                                "nid" to profileInfo.nid,
                                                                "uid" to profileInfo.uid,
                                                                "profileId" to profileInfo.profileId
                                                            )
                                                        )
                                                    )
                                                    .compose(NetTransformer.transformer())
                                                    .subscribe(object :
                                                        HttpObserver<BaseResponse>() {
                                                        override fun success(result: BaseResponse) {
                                                            refreshUi()
                                                        }
                                                    })
                                            }.show()


                                            return true
                                        }
                                    })
                                }
                            })
                    } else {
                        // setList swaps in the new rows. The click listeners set up on the first
                        // build stay attached.
                        adapter!!.setList(result.data)
                    }

                }
            })
    }

    /**
     * Opens the light or motion settings screen for a saved or default profile. Any other type,
     * such as a type 14 row, returns without navigating.
     */
    fun goDetailSettingActivity(profileInfo: ProfileInfo, isSelf: Boolean) {
        var intent = Intent()
        when (profileInfo.type) {
            2 -> {
                intent.setClass(
                    this@OneKeyProfileListActivity,
                    OneKeyLightSettingActivity::class.java
                )
            }
            3 -> {
                intent.setClass(
                    this@OneKeyProfileListActivity,
                    OneKeyMotionSettingActivity::class.java
                )
            }
            else -> return
        }
        // The cast selects the Serializable overload of putExtra. It throws ClassCastException if
        // ProfileInfo does not implement Serializable.
        intent.putExtra("profileInfo", profileInfo as Serializable)
        // canEdit follows isSelf. isAddProfile false tells the screen it is showing an existing or
        // default profile, not a new one.
        intent.putExtra("canEdit", isSelf)
        intent.putExtra("isAddProfile", false)
        startActivity(intent)
    }
}
