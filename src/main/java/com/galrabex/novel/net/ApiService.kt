/*
 * Declares the app's HTTP endpoints as a Retrofit interface, which HttpCall turns into the live
 * services `service` and `notGizpService`, so every call here runs through that object's OkHttp
 * interceptors. Most methods POST a map of parameters and map the reply onto a bean; a few POST a
 * prepared string or a file part instead. Paths without a scheme resolve against
 * HttpConfig.BASE_URL, and HttpCall redirects the absolute api.vendor.example ones onto that same
 * server. Each method returns an RxJava2 Observable, so nothing goes over the wire until a caller
 * subscribes.
 */
package com.galrabex.novel.net

import com.lanlelix.sig.bean.http.ApplicationIdBean
import com.lanlelix.sig.bean.http.BindNetwork
import com.lanlelix.sig.bean.http.CreateNetworkBean
import com.lanlelix.sig.bean.http.GatewayBean
import com.lanlelix.sig.bean.http.GatewayCheckVersionBean
import com.lanlelix.sig.bean.http.GatewayDevice
import com.lanlelix.sig.bean.http.GatewayListBean
import com.lanlelix.sig.bean.http.GatewayStartBean
import com.lanlelix.sig.bean.http.NetworkAllUserInfo
import com.lanlelix.sig.bean.http.NetworkShareKey
import com.lanlelix.sig.bean.http.OtaListBean
import com.lanlelix.sig.bean.http.ProfileBean
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.bean.http.UploadFileBean
import com.lanlelix.sig.bean.http.UserInfo
import com.lanlelix.sig.bean.http.upload.HttpUploadRequestBody
import com.lanlelix.sig.http.BaseResponse

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Callers reach these methods through HttpCall.service or HttpCall.notGizpService, and that choice
 * decides whether the request body is gzipped.
 */
interface ApiService {

    @POST("register")
    fun register(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    /**
     * The path has no leading slash or scheme, so Retrofit appends it to the base URL's path,
     * which therefore has to end in a slash.
     */
    @POST("login")
    fun login(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<UserInfo>

    @POST("logout")
    fun logout(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<UserInfo>

    @POST("updatePassword")
    fun updatePassword(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @POST("findBackPass")
    fun findBackPass(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @POST("updateEmail")
    fun updateEmail(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @POST("updateUsername")
    fun updateUsername(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    /**
     * Sends an already prepared string as the body with the Content-AES: aes header, and gets back
     * the raw reply text rather than a bean. Retrofit tries converters in the order HttpCall adds
     * them, so StringConverterFactory gets the first chance at this String body and result.
     */
    @Headers("Content-AES: aes")
    @POST("https://api.vendor.example/v1/lbs")
    fun lbs(@Body parame: String): Observable<String>

    /**
     * Although it uses the same absolute vendor host as lbs, this call sends a plain parameter map
     * without the Content-AES header and parses the reply as ResponseCodeMsg.
     */
    @POST("https://api.vendor.example/v1/addLbs")
    fun addLbs(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @Headers("Content-AES: aes")
    @POST("https://api.vendor.example/v1/ota/check")
    fun getOtaCheck(@Body parame: String): Observable<String>

    /**
     * Parsed into OtaListBean, unlike getOtaCheck, whose string reply callers must parse
     * themselves.
     */
    @POST("https://api.vendor.example/v1/ota/checkVersion")
    fun getOtaList(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<OtaListBean>

    @POST("addNetwork")
    fun createNetwork(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<CreateNetworkBean>

    @POST("getAllNetwork")
    fun getAllNetwork(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<UserInfo>

    @POST("getNetworkCode")
    fun getNetworkCode(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<NetworkShareKey>

    @POST("setUserPermission")
    fun setUserPermission(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @POST("updateUserType")
    fun updateUserType(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @POST("deleteUserOfNet")
    fun deleteUserOfNet(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @POST("deleteNetwork")
    fun deleteNet(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @POST("updateNetworkName")
    fun updateNetworkName(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @POST("addScene")
    fun createScene(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @POST("startGateway")
    fun startGateway(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<GatewayDevice>

    @POST("setNodeName")
    fun setNodeName(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseCodeMsg>

    @POST("getAllUserInfo")
    fun getAllUserInfo(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<NetworkAllUserInfo>

    @POST("patchUpload")
    fun httpUpload(@Body parame: HttpUploadRequestBody): Observable<ResponseCodeMsg>

    @POST("addProfile")
    fun addProfile(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse>

    @POST("getProfiles")
    fun getProfiles(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ProfileBean>

    @POST("updateProfile")
    fun updateProfile(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse>

    @POST("deleteProfile")
    fun deleteProfile(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse>

    /**
     * Paths with a segment such as gateway/ or powerConsume/ still resolve relative to the base
     * URL, giving the base path followed by gateway/updateMeshStatus.
     */
    @POST("gateway/updateMeshStatus")
    fun updateMeshStatus(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse>

    @POST("powerConsume/updateLightConsume")
    fun updateLightConsume(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse>

    @POST("powerConsume/updateThermodynamics")
    fun updateThermodynamics(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse>

    @POST("bindNetwork")
    fun bindNetwork(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<BindNetwork>

    @POST("getGateways")
    fun getGatewaySetting(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<GatewayBean>

    @POST("gateway/checkVersion")
    fun gatewayCheckVersion(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<GatewayCheckVersionBean>

    @POST("gateway/updateName")
    fun gatewayUpdateName(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse>

    @POST("gateway/start")
    fun gatewayStart(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<GatewayStartBean>

    @POST("gateway/unbindNetwork")
    fun gatewayUnbindNetwork(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse>

    /**
     * Like lbs, this sends a prepared string with the Content-AES header, but the reply is parsed
     * into ResponseCodeMsg instead of being returned as text.
     */
    @Headers("Content-AES: aes")
    @POST("gateway/bindNetwork")
    fun gatewayBindNetwork(@Body parame: String): Observable<ResponseCodeMsg>

    @Headers("Content-AES: aes")
    @POST("gateway/list")
    fun gatewayList(@Body parame: String): Observable<GatewayListBean>

    @POST("gateway/login")
    fun gatewayLogin(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<UserInfo>

    @POST("getApplicationId")
    fun getApplicationId(@Body parame: Map<String, @JvmSuppressWildcards Any>): Observable<ApplicationIdBean>

    @Multipart
    @POST("file/upload")
    fun upload(@Part file: MultipartBody.Part): Observable<UploadFileBean>

}
