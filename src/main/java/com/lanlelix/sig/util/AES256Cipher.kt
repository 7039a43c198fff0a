package com.lanlelix.sig.util

import android.util.Base64
import com.blankj.utilcode.util.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256/CBC/PKCS5: the 32-byte key is SHA-256 of the key text, the IV its first 16 bytes.
 * Strings are UTF-8 in, Base64 (no wrap) out. Without a key, HttpConfig.getKey() is used.
 */
object AES256Cipher {

    interface SaveFileCallBack {
        fun isSuccess(success: Boolean)
    }

    private fun cipher(mode: Int, key: String): Cipher {
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(keyBytes.copyOf(16)))
        return cipher
    }

    fun AES_Encode(str: String, key: String = HttpConfig.getKey()): String {
        return try {
            Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(str.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            LogUtils.e("AES_Encode: ${e.message}")
            ""
        }
    }

    /**
     * Returns "" when str is not a ciphertext of this key.
     */
    fun AES_Decode(str: String?, key: String = HttpConfig.getKey()): String {
        return try {
            String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(str, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            LogUtils.e("AES_Decode: ${e.message}")
            ""
        }
    }

    /**
     * Decrypts the file at srcPath into dstPath on the calling thread, then reports the result.
     */
    fun decryptFile(key: String, srcPath: String, dstPath: String, callBack: SaveFileCallBack) {
        val success = try {
            File(dstPath).parentFile?.mkdirs()
            CipherInputStream(FileInputStream(srcPath), cipher(Cipher.DECRYPT_MODE, key)).use { input ->
                FileOutputStream(dstPath).use { input.copyTo(it) }
            }
            true
        } catch (e: Exception) {
            LogUtils.e("decryptFile: ${e.message}")
            false
        }
        callBack.isSuccess(success)
    }
}
