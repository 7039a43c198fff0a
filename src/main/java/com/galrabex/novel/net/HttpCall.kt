/*
 * Builds the two Retrofit clients behind ApiService and the OkHttp interceptor chain every call
 * passes through. Each lazy service reads the retrofit or notGzipRetrofit getter, which in turn
 * reads a freshly built OkHttpClient. In each client the vendor URL rewrite runs first, then the
 * form-field cleanup, then either gzip compression (service) or body logging (notGizpService).
 * Both clients share the base URL, the converters, the RxJava2 adapter and 30-second timeouts.
 */
package com.galrabex.novel.net

import com.lanlelix.sig.http.converter.string.StringConverterFactory
import com.lanlelix.sig.util.HttpConfig

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import okio.BufferedSink
import okio.GzipSink
import okio.buffer

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpCall {

    /**
     * Created once on first read under a lock, so threads racing on that read share one instance.
     * The JvmName keeps the generated getter from clashing with getService() on the JVM.
     */
    @get:JvmName("serviceK")
    val service: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        retrofit.create(ApiService::class.java)
    }

    fun getService() = service

    @get:JvmName("notGizpServiceK")
    val notGizpService: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        notGzipRetrofit.create(ApiService::class.java)
    }

    fun getNotGizpService() = notGizpService

    /**
     * Rewrites only form-encoded bodies; any other body passes through unchanged. Every field is
     * copied into a new form in order. The field named data loses its backslashes and the quotes
     * directly outside braces or brackets, so an encoded value reading "[1,2]" arrives as [1,2].
     */
    private fun changeParameterInterceptor(): Interceptor {
        return Interceptor { chain ->
            var request = chain.request()

            if (request.body is FormBody) {
                val bodyBuilder = FormBody.Builder()
                val formBody = request.body as FormBody?
                for (i in 0 until formBody!!.size) {
                    val param = formBody!!.encodedName(i)
                    var splitValue = formBody!!.encodedValue(i)
                    if (param == "data") {
                        splitValue = splitValue.replace("\\", "")
                                .replace("\"{", "{")
                                .replace("\"}", "}")
                                .replace("\"[", "[")
                                .replace("]\"", "]")
                    }
                    bodyBuilder.add(param, splitValue)
                }
                request = request.newBuilder().post(bodyBuilder.build()).build()
            }
            chain.proceed(request)
        }
    }

    /**
     * The absolute vendor URLs of ApiService go to the same server as the rest (HttpConfig.BASE_URL, from the
     * setting R.string.base_url), under v1/.
     */
    private fun vendorUrlInterceptor(): Interceptor {
        return Interceptor { chain ->
            val url = chain.request().url.toString()
            val vendorUrl = "https://api.vendor.example/v1/"
            if (!url.startsWith(vendorUrl)) return@Interceptor chain.proceed(chain.request())
            val target = HttpConfig.BASE_URL + "v1/" + url.removePrefix(vendorUrl)
            chain.proceed(chain.request().newBuilder().url(target).build())
        }
    }

    /**
     * Builds a new Retrofit on every read, and service reads it once inside its lazy block.
     * StringConverterFactory is added before Gson, so it is asked first for each body and result
     * type, and Gson handles whatever it declines.
     */
    internal val retrofit: Retrofit
        get() {
            val retrofit = Retrofit.Builder()
                .baseUrl(HttpConfig.BASE_URL)
                .client(
                    okHttpClient
                )
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            return retrofit
        }

    internal val notGzipRetrofit: Retrofit
        get() {
            val retrofit = Retrofit.Builder()
                .baseUrl(HttpConfig.BASE_URL)
                .client(
                    notZipOkHttpClient
                )
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            return retrofit
        }

    private val okHttpClient: OkHttpClient
        get() {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY

            // The URL rewrite runs first so that later interceptors and the call itself see the
            // final address. The form cleanup runs before gzip because a compressed body is no
            // longer a FormBody and would be skipped.
            return OkHttpClient.Builder()
                .addInterceptor(vendorUrlInterceptor())
                .addInterceptor(changeParameterInterceptor())
                .addInterceptor(GzipRequestInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }

    private val notZipOkHttpClient: OkHttpClient
        get() {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY

            // Same chain as okHttpClient, except that the body-logging interceptor takes the place
            // of gzip. Requests therefore leave uncompressed and are logged in full, headers and
            // bodies included.
            return OkHttpClient.Builder()
                .addInterceptor(vendorUrlInterceptor())
                .addInterceptor(changeParameterInterceptor())
                .addInterceptor(interceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }

    class GzipRequestInterceptor : Interceptor {

        @Throws(IOException::class, CloneNotSupportedException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            // Requests without a body, or ones already carrying a Content-Encoding header, pass
            // through untouched, so a body is never compressed twice.
            if (originalRequest.body == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest)
            }

            val compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method, gzip(originalRequest.body!!))
                .build()
            return chain.proceed(compressedRequest)
        }

        private fun gzip(body: RequestBody): RequestBody {
            return object : RequestBody() {
                override fun contentType(): MediaType? {
                    return body.contentType()
                }

                // The compressed length is unknown in advance
                override fun contentLength(): Long {
                    // Returning -1 makes OkHttp send the body with chunked transfer encoding
                    // instead of a Content-Length header.
                    return -1
                }

                @Throws(IOException::class)
                override fun writeTo(sink: BufferedSink) {
                    val gzipSink = GzipSink(sink).buffer()
                    body.writeTo(gzipSink)
                    // Closing the gzip sink writes the gzip trailer; without it the server would
                    // receive a truncated stream.
                    gzipSink.close()
                }
            }
        }
    }
}
