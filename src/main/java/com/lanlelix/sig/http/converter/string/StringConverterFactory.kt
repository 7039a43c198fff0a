/*
 * Retrofit converter factory that sends String request bodies as plain UTF-8 text and reads String
 * replies whole. For any other type it returns null, which makes Retrofit ask the next registered
 * factory.
 */
package com.lanlelix.sig.http.converter.string

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Carries String bodies and replies as raw text (the encrypted calls); other types fall through
 * to the next factory.
 */
class StringConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type != String::class.java) return null
        // string() reads the entire body into memory and decodes it with the content-type charset,
        // or UTF-8 when none is given.
        return Converter<ResponseBody, String> { it.string() }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        if (type != String::class.java) return null
        return Converter<String, RequestBody> { it.toRequestBody(MEDIA_TYPE) }
    }

    companion object {
        private val MEDIA_TYPE = "text/plain; charset=UTF-8".toMediaType()

        /**
         * The constructor is private, so instances come only from create().
         */
        fun create(): StringConverterFactory = StringConverterFactory()
    }
}
