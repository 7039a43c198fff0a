/*
 * Runs one NFC read and returns the scanned mac and key strings to the calling screen. The handler
 * is created in initCreate, enabled in onResume, disabled in onPause, and given each new tag
 * intent. Its callback sets RESULT_OK with both strings only when both are non-empty, shows a
 * toast otherwise, and always finishes.
 */
package com.lanlelix.sig.setting.enocean.nfc

import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity

class NfcActivity : BaseActivity() {
    private var mNfcHandler: NfcHandler? = null

    override fun onTitleText(): String {
        return "Nfc"
    }

    override fun initCreate() {
        mNfcHandler = NfcHandler(this);
        // Every path ends in finish(), so a single callback closes the screen. On failure no
        // result is set, so the caller receives RESULT_CANCELED.
        mNfcHandler!!.setScanEnOceanCallBack { mac, key, error ->
            LogUtils.i("mac:$mac key:$key error:${error?.message ?: ""}")
            if (mac != null && mac.isNotEmpty()) {
                if (key != null && key.isNotEmpty()) {
                    val result = Intent()
                    result.putExtra("macStr", mac)
                    result.putExtra("keyStr", key)
                    setResult(RESULT_OK, result)
                } else {
                    ToastUtils.showShort(getString(R.string.HY_AddFail))
                }
            } else {
                ToastUtils.showShort(getString(R.string.HY_AddFail))
            }
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nfc
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.i("AddSetEnOceanActivity onNewIntent")
        // setIntent keeps getIntent in step with the tag intent just delivered before the handler
        // reads it.
        setIntent(intent)
        mNfcHandler?.beginReadData(intent)
    }

    override fun onResume() {
        super.onResume()
        mNfcHandler!!.enableNfc(this)
    }

    override fun onPause() {
        super.onPause()
        mNfcHandler!!.disableNfc(this)
    }

    companion object {
        val REQUEST_NFC_CODE = 2031
    }
}
