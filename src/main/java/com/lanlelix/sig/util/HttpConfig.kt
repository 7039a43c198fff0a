/*
 * Builds the shared request envelope for the app's HTTP calls: device identifier, app version,
 * logged-in user, platform flag and an MD5 signature. getSign sorts the parameters, joins them as
 * key=value pairs, appends a secret key and hashes the result. getBaseParamSign and
 * getBaseHttpUpload gather the common fields and sign them with the key from getRequestKeyPackage.
 * The device identifier and version string are cached in private fields after their first
 * non-empty lookup.
 */
package com.lanlelix.sig.util

import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.http.upload.HttpUploadRequestBody
import com.lanlelix.sig.bean.http.upload.PatchUpload

object HttpConfig {
    /**
     * Read from a string resource when the object first initializes; being a var, it can be
     * reassigned later.
     */
    var BASE_URL: String = MyApplication.getInstance().getString(R.string.base_url)
    val SUCCESS_CODE = 0

    const val UPLOAD_NODE = 1
    const val UPLOAD_LIGHT_ELEMENT = 2
    const val UPLOAD_MOTION_SENSOR_ELEMENT = 3
    const val UPLOAD_LUX_SENSOR_ELEMENT = 4
    const val UPLOAD_PUSH_ELEMENT = 5
    const val UPLOAD_PUBLICATION = 6
    const val UPLOAD_SCHEDULE = 7
    const val UPLOAD_SCENE = 8
    const val UPLOAD_RHYTHM = 9
    const val UPLOAD_NETWORK = 10
    const val UPLOAD_BP = 11
    const val UPLOAD_EN_OCEAN = 12
    const val UPLOAD_EMERGENCY = 13
    const val UPLOAD_EMERGENCY_LOG = 14

    /**
     * An empty value means "not yet resolved", so the getters below fill it lazily.
     */
    private var phoneMac: String = ""
    private var appVersion: String = ""

    @JvmStatic
    fun getPhoneMac(): String {
        // Fallback order is MAC address, then the unique device id, then a fixed literal, so the
        // result is never empty.
        if (TextUtils.isEmpty(phoneMac)) {
            phoneMac = DeviceUtils.getMacAddress()
        }
        if (TextUtils.isEmpty(phoneMac)) {
            phoneMac = DeviceUtils.getUniqueDeviceId()
        }
        if (TextUtils.isEmpty(phoneMac)) {
            phoneMac = "00:00:00:00:00:00"
        }
        return phoneMac
    }

    @JvmStatic
    fun getAppVersion(): String {
        if (appVersion.isEmpty()) {
            val appVersionName = AppUtils.getAppVersionName()
            // last five characters of the version name
            appVersion = appVersionName.substring(appVersionName.length - 5, appVersionName.length)
        }
        return appVersion
    }

    /**
     * 生成sign
     */
    fun getSign(params: MutableMap<String, Any>, requestKey: String): String {
        // Removes any existing "sign" from the caller's map so a previous signature is not hashed
        // into the new one.
        params.remove("sign")
        val stringBuilder = StringBuilder()
        val keys = params.keys.toTypedArray()
        // Natural String ordering, so the joined string is the same whatever the map's insertion
        // order.
        keys.sort()
        var devFlag = false
        for (i in keys.indices) {
            var obj: Any? = params[keys[i]]
            // Values of the listed types are appended with toString; anything else, such as lists
            // or beans, is turned into JSON first.
            if (obj !is String && obj !is Int && obj !is Double && obj !is Short && obj !is Float && obj !is Byte && obj !is Unit) {
                try {
                    obj = GsonUtils.toJson(obj)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // "devices" is never signed. If it sorts first, the flag makes the next key start
            // without a leading "&". Example: keys devices, mac, uid produce "mac=…&uid=…".
            if (i == 0) {
                if (keys[i] == "devices") {
                    devFlag = true
                } else {
                    stringBuilder.append(keys[i]).append("=").append(obj)
                }
            } else {
                if (devFlag) {
                    stringBuilder.append(keys[i]).append("=").append(obj)
                    devFlag = false
                } else if (keys[i] != "devices") {
                    stringBuilder.append("&").append(keys[i]).append("=").append(obj)
                }
            }
        }
        // Example: {uid=5, bundle="x", token=""} with key K hashes "bundle=x&token=&uid=5&key=K".
        stringBuilder.append("&").append("key").append("=").append(requestKey)
        return MD5Util.getMD5(stringBuilder.toString())
    }


    @get:JvmName("requestKeyPackageK")
    val requestKeyPackage: String get() = getRequestKeyPackage()

    fun getRequestKeyPackage(): String {
        // The signing key depends on the installed package name; every other package uses the
        // stored key.
        return when (AppUtils.getAppPackageName()) {
            "com.energyshk.sig" -> {
                "REQUEST_KEY_PLACEHOLDER"
            }
            else -> {
                getKey()
            }
        }
    }


    /**
     * 将请求转为JSON后用AES加密
     */
    @JvmStatic
    fun getBaseParamSignAseStr(request: Map<String, Any>): String {
        // Encrypts with getKey(), not with getRequestKeyPackage().
        return AES256Cipher.AES_Encode(GsonUtils.toJson(request), getKey())
    }

    @JvmStatic
    fun getKey(): String = SPUtils.getInstance().getString("hkey_x","DEFAULT_KEY_PLACEHOLDER")

    @JvmStatic
    fun getBaseParamSign(
        request: MutableMap<String, Any>,
        requestKey: String = getRequestKeyPackage()
    ): Map<String, Any> {
        val hashMap = LinkedHashMap<String, Any>()
        val phoneMac = getPhoneMac()
        val appVersion = getAppVersion()
        val appVersionCode = AppUtils.getAppVersionCode()
        val sigUser = AppGlobalData.getSigUser()
        val uid: Int
        val token: String
        if (sigUser != null) {
            uid = sigUser.uid
            token = sigUser.token
        } else {
            // With no logged-in user, uid 0 and an empty token are sent and signed.
            uid = 0
            token = ""
        }

        hashMap["bundle"] = "purelighting"
        hashMap["mac"] = phoneMac
        hashMap["version"] = appVersion
        hashMap["versionCode"] = appVersionCode
        hashMap["uid"] = uid
        hashMap["token"] = token
        hashMap["platform"] = 1//Android固定为1
        // Added after the base fields, so caller entries with the same key replace them in the
        // signed map only.
        hashMap.putAll(request)

        // The caller's map is modified in place and returned, so it ends up holding the base
        // fields and the new signature.
        request["bundle"] = "purelighting"
        request["mac"] = phoneMac
        request["version"] = appVersion
        request["versionCode"] = appVersionCode
        request["uid"] = uid
        request["token"] = token
        request["platform"] = 1
        request["sign"] = getSign(hashMap, requestKey)
        return request
    }

    @JvmStatic
    fun getBaseParamSign(
        request: MutableMap<String, Any>
    ): Map<String, Any> {
        // Lets Java callers omit the key, since the default parameter above has no generated
        // overload.
        return getBaseParamSign(request, getRequestKeyPackage())
    }

    fun getBaseHttpUpload(patchUpload: PatchUpload): HttpUploadRequestBody {
        val hashMap = LinkedHashMap<String, Any>()
        val phoneMac = getPhoneMac()
        val appVersion = getAppVersion()
        val sigUser = AppGlobalData.getSigUser()
        val token: String
        val uid: Int
        if (sigUser != null) {
            uid = sigUser.uid
            token = sigUser.token
        } else {
            token = ""
            uid = 0
        }

        hashMap["bundle"] = "purelighting"
        hashMap["mac"] = phoneMac
        hashMap["version"] = appVersion
        hashMap["uid"] = uid
        hashMap["token"] = token
        hashMap["platform"] = 1//Android固定为1
        // The signature covers nid but not data or versionCode.
        hashMap["nid"] = patchUpload.nid
        return HttpUploadRequestBody(
            bundle = "purelighting",
            mac = phoneMac,
            version = appVersion,
            uid = uid,
            token = token,
            platform = 1,
            sign = getSign(hashMap, getRequestKeyPackage()),
            nid = patchUpload.nid,
            data = patchUpload.data
        )
    }
}
