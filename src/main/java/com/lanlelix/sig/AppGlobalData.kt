/*
 * Holds app-wide state for the mesh app: the current network and user, persisted preference keys,
 * and flags that depend on the app's package name. Setting the current network also saves or
 * clears its nid in SPUtils. Most other members read that network. uploadHttpFromDb sends the
 * pending upload rows stored for that network to the server. It deletes those rows only after a
 * successful response, and an in-progress flag prevents two uploads from overlapping.
 * getProvisionerAddress and updateMeshStatus also use the current network and user, and both fall
 * back or return early when they are null.
 */
package com.lanlelix.sig

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.bean.http.upload.PatchUpload
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.protocol.GatewayDeviceManager
import com.lanlelix.sig.util.HttpConfig
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNetwork
import no.nordicsemi.android.meshprovisioner.table.SigUser

object AppGlobalData {

    @JvmField
    val DEFAULT_TTL = 20

    /**
     * Address used by the phone; provisioner addresses count down from it
     */
    @JvmField
    val PHONE_ADDRESS = 0x7FFF

    /**
     * Maximum number of retries when a message gets no response
     */
    @JvmField
    val SEND_RETRY_MAX_NUMBER = 2

    @JvmField
    var ADD_DEVICE_ROOM_ID = 1

    @JvmField
    var ADD_NODE_NAME = "Node"

    /**
     * SPUtils key under which the currentSigNetwork setter stores the network's nid.
     */
    @JvmField
    val SP_CURRENT_NEWWORK_KEY = "currentNetworkId"

    @JvmField
    val isInnerTest = false

    /**
     * The JVM accessor names are renamed so they do not clash with the explicit
     * getCurrentSigNetwork and setCurrentSigNetwork methods below. Every assignment goes through
     * the setter, so the saved preference always follows the in-memory value.
     */
    @get:JvmName("currentSigNetworkK")
    @set:JvmName("currentSigNetworkK")
    var currentSigNetwork: SigNetwork? = null
        set(network) {
            if (network == null) {
                SPUtils.getInstance().remove(SP_CURRENT_NEWWORK_KEY)
            } else {
                SPUtils.getInstance().put(SP_CURRENT_NEWWORK_KEY, network.nid)
            }
            field = network
        }
    @get:JvmName("sigUserK")
    @set:JvmName("sigUserK")
    var sigUser: SigUser? = null

    val SP_LATITUDE_KEY = "latitude"

    val SP_LONGITUDE_KEY = "longitude"

    val SP_LONGITUDE_COUNTRY = "country"

    val SP_LOGIN_ACCOUNT = "login_account"

    val SP_IS_ALLOW_LBS = "is_allow_lbs"

    val SP_DEBUG_BASE_URL = "sp_debug_base_url"

    val SP_ROOM_IMAGE_TYPE = "roomImageType"

    val SP_ALL_GROUP_OPEN = "all_group_open"

    val SP_ALL_GROUP_LIGHT = "all_group_light"

    val SP_ALL_GROUP_CCT = "all_group_cct"

    /**
     * Kept in memory only; setSimpleVersion decides whether the choice is also written to SPUtils.
     */
    private var isSimpleVersion = false

    val SP_SIMPLE_VERSION_NUM = "simple_version_num"

    val SP_IS_SHOW_FINGER = "is_show_finger"

    val SP_FINGER_LEFT_MARGIN = "finger_left_margin"

    val SP_FINGER_TOP_MARGIN = "finger_top_margin"

    /**
     * The default setting uses a gateway connection mesh network
     */
    val SP_IS_DEFAULT_USE_GATEWAY = "is_default_use_gateway"

    /**
     * Whether it is a gateway App
     */
    private var gatewayApp: Boolean? = null

    /**
     * Location permission flag, initially true only for the gateway App
     */
    @get:JvmName("lbsPermissionK") @set:JvmName("lbsPermissionK")
    var isLbsPermission: Boolean = isGatewayApp()
    /**
     * These Java-style accessors can exist only because the property's own accessors were renamed
     * with JvmName above.
     */
    fun isLbsPermission() = isLbsPermission
    fun setLbsPermission(permission: Boolean) { isLbsPermission = permission }

    /**
     * Whether an upload is in progress
     */
    private var isUpoladIng = false

    /**
     * This assigns through the property, so Java callers get the same preference persistence as
     * Kotlin code.
     */
    @JvmStatic
    @JvmName("setCurrentSigNetwork")
    fun setCurrentSigNetwork(network: SigNetwork?) {
        currentSigNetwork = network
    }


    @JvmName("setSigUser")
    @JvmStatic
    fun setSigUser(user: SigUser?) {
        sigUser = user
    }

    @JvmStatic
    fun getSigUser(): SigUser? {
        return sigUser
    }

    @JvmStatic
    @JvmName("getCurrentSigNetwork")
    fun getCurrentSigNetwork(): SigNetwork? {
        return currentSigNetwork
    }

    /**
     * Flow: skip if an upload is running, stop without a network, report true when nothing is
     * pending, and otherwise post all pending rows and delete them on success. The callback is
     * nullable and gets a single invocation on each path.
     */
    @JvmStatic
    @JvmName("uploadHttpFromDb")
    fun uploadHttpFromDb(callback: ((syncSuccess: Boolean) -> Unit)?) {
        // The overlap guard reports false, so a caller cannot tell this case from a failure.
        if (isUpoladIng) {
            LogUtils.d("有数据正在上传 取消这次上传")
            callback?.invoke(false)
            return
        }
        val currentSigNetwork = getCurrentSigNetwork()
        if (currentSigNetwork == null) {
            LogUtils.d("上传记录接口：网络ID为null")
            callback?.invoke(false)
            return
        }
        // Only rows tagged with the current network's nid are read, so rows belonging to other
        // networks stay in the table.
        val uploadList = MeshNetworkDb.getDatabase().httpUploadDao().selectAllByNid(currentSigNetwork.nid)
        // An empty table counts as a successful sync.
        if (uploadList.isNullOrEmpty()) {
            LogUtils.d("上传记录接口：没有需要上传的记录")
            callback?.invoke(true)
            return
        }
        val patchUpload = PatchUpload(getCurrentSigNetwork()!!.nid, uploadList)
        // The flag is set just before the request and cleared in both failure and success, so a
        // later call can upload again.
        isUpoladIng = true
        HttpCall.getService().httpUpload(HttpConfig.getBaseHttpUpload(patchUpload)).compose(NetTransformer.transformer()).subscribe(object:
            HttpObserver<ResponseCodeMsg>() {
            override fun failure(code: Int, msg: String, entity: BaseResponse?) {
                isUpoladIng = false
                super.failure(code, msg, entity)
                // Code 1045 is reported as success, but the rows are not deleted on this path and
                // will be read again next time.
                if (code == 1045) {
                    callback?.invoke(true)
                } else {
                    callback?.invoke(false)
                }
            }

            override fun success(t: ResponseCodeMsg) {
                isUpoladIng = false
                LogUtils.d("上传记录接口：${t.msg}")
                // If the network was cleared while the request ran, the sent rows are still
                // removed and the callback still gets true.
                if (getCurrentSigNetwork() == null) {
                    MeshNetworkDb.getDatabase().httpUploadDao().deleteList(uploadList)
                    callback?.invoke(true)
                    return
                }
                // The deleted rows are the list captured before the request, so rows added while
                // the request ran remain for the next upload.
                MeshNetworkDb.getDatabase().httpUploadDao().deleteList(uploadList)
                callback?.invoke(true)
            }
        })
    }

    /**
     * Each user index takes a different address below PHONE_ADDRESS; for example, userIndex 3
     * gives 0x7FFF - 3 = 0x7FFC. With no network, the result is 0x7FFF itself.
     */
    @JvmStatic
    fun getProvisionerAddress(): Int {
        getCurrentSigNetwork() ?: return AppGlobalData.PHONE_ADDRESS
        return AppGlobalData.PHONE_ADDRESS - getCurrentSigNetwork()!!.userIndex
    }

    fun isConnectMacAddress(mac: String): Boolean {
        // The connected address has its colons stripped, so mac must be given without colons. With
        // no connected device, the right side is null and the result is false.
        return mac == MyApplication.getInstance().nrfMeshRepository.meshConnectDevice?.address?.replace(":", "")
    }

    /**
     * Computed on every read: false for one specific package name and true for every other
     * package.
     */
    val isUseSimpleVersion: Boolean get() {
        return with(AppUtils.getAppPackageName()) {
            when (this) {
                "com.purelighting.sig" -> {
                    false
                }
                else -> {
                    true
                }
            }
        }
    }

    val isUseOta: Boolean get() {
        return with(AppUtils.getAppPackageName()) {
            when (this) {
                "com.purelighting.sig" -> {
                    false
                }
                else -> {
                    true
                }
            }
        }
    }

    /**
     * The stored number is 1 for the simple version and 2 otherwise, and the show-finger flag is
     * saved with the same boolean.
     */
    fun setSimpleVersion(simpleVersion: Boolean, isSaveSP: Boolean) {
        isSimpleVersion = simpleVersion
        if (isSaveSP) {
            SPUtils.getInstance().put(SP_SIMPLE_VERSION_NUM, if (simpleVersion) 1 else 2)
            SPUtils.getInstance().put(SP_IS_SHOW_FINGER, simpleVersion)
        }
    }

    @JvmStatic
    fun getSimpleVersion(): Boolean {
        return isSimpleVersion
    }

    @JvmStatic
    @JvmName("isGatewayApp")
    fun isGatewayApp(): Boolean {
        // The result is computed once and cached. gatewayApp is declared above isLbsPermission, so
        // its null initializer runs before isLbsPermission's initializer calls this method, and
        // the cached value is kept.
        if (gatewayApp == null) {
            gatewayApp = AppUtils.getAppPackageName() == "com.lanlelix.gateway"
        }
        return gatewayApp!!
    }

    /**
     * Reports whether a mesh device is currently connected. The uid, the nid and this device's MAC
     * are sent, with the MAC used as both mac and name. The response body is not used.
     */
    fun updateMeshStatus() {
        if (getSigUser() == null || getCurrentSigNetwork() == null) {
            /**
             * Nothing to report without a user and a network
             */
            LogUtils.i("updateMeshStatus == null")
            return
        }
        HttpCall.getService().updateMeshStatus(
            HttpConfig.getBaseParamSign(
                mutableMapOf(
                    "uid" to getSigUser()!!.uid,
                    "nid" to getCurrentSigNetwork()!!.nid,
                    "mac" to DeviceUtils.getMacAddress(),
                    "name" to DeviceUtils.getMacAddress(),
                    "meshStatus" to if (MyApplication.getInstance().nrfMeshRepository.meshConnectDevice != null) GatewayDeviceManager.GatewayMeshState.MESH_CONNECTED else GatewayDeviceManager.GatewayMeshState.MESH_DISCONNECTED
                )
            )
        ).compose(NetTransformer.transformer())
            .subscribe(object : HttpObserver<BaseResponse>(){
                override fun success(t: BaseResponse) {

                }
            })
    }
}
