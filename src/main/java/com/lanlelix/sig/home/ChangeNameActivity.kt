/*
 * Lets the user edit a name and hands the result back through a callback held in the companion
 * object, not through an activity result. goChangeNameActivity stores the callback and request
 * code, then starts the screen with the old name as an extra, and initCreate puts that name in the
 * field. The done click checks that the text is not empty, calls changeName with the stored code,
 * clears the callback and finishes. onDestroy also clears the callback when the screen finishes,
 * so backing out leaves no rename pending.
 */
package com.lanlelix.sig.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.widget.YellowClearEditTextLL

//改用TextContentTextLL tctll_is_input_dialog
@Deprecated(message = "改用TextContentTextLL tctll_is_input_dialog")
class ChangeNameActivity : BaseActivity() {
    /**
     * The caller implements this, and the same object must also be a Context or a Fragment for
     * goChangeNameActivity to start the screen.
     */
    interface ChangeNameCallBack {
        fun changeName(requestCode: Int, name: String)
    }

    companion object {
        /**
         * Held statically between launch and the done click or the screen finishing, so only one rename can be pending; a
         * later launch replaces the callback and code.
         */
        var mChangeNameCallBack: ChangeNameCallBack? = null
        /**
         * Passed back unchanged in changeName so one callback can tell several rename flows apart;
         * it is -1 when the caller gives none.
         */
        var code = -1

        // The screen is only started when the callback is a Context or a Fragment
        fun goChangeNameActivity(
            callBack: ChangeNameCallBack,
            oldName: String = "",
            rCode: Int = -1
        ) {
            // Both values are stored before the type checks, so a callback that is neither a
            // Context nor a Fragment is kept even though no screen starts.
            mChangeNameCallBack = callBack
            code = rCode
            if (callBack is Context) {
                val intent = Intent(callBack, ChangeNameActivity::class.java)
                intent.putExtra("oldName", oldName)
                callBack.startActivity(intent)
            } else if (callBack is Fragment) {
                // A Fragment is not a Context, so its host activity builds the intent and starts
                // the screen.
                val intent = Intent(callBack.activity, ChangeNameActivity::class.java)
                intent.putExtra("oldName", oldName)
                callBack.activity!!.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_name
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_ChangeName)
    }

    override fun initCreate() {
        // With no extra the field starts empty.
        findViewById<YellowClearEditTextLL>(R.id.yvet_change_name).setEtText(intent.getStringExtra("oldName") ?: "")
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_change_name_done).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Empty text shows an error toast and keeps the screen open; text made only of
                    // spaces passes, because only isEmpty is tested.
                    if (findViewById<YellowClearEditTextLL>(R.id.yvet_change_name).getEtText().isEmpty()) {
                        ToastUtils.showShort(getString(R.string.HY_ErrorCode1028))
                        return
                    }
                    // If the callback has already been cleared, the click does nothing and the
                    // screen stays open.
                    if (mChangeNameCallBack != null) {
                        mChangeNameCallBack!!.changeName(
                            code,
                            findViewById<YellowClearEditTextLL>(R.id.yvet_change_name).getEtText()
                        )
                        // Cleared before finishing so the static field does not hold the caller
                        // after the name is delivered.
                        mChangeNameCallBack = null
                        finish()
                    }
                }
            })
    }

    override fun onDestroy() {
        // Only a real finish clears the callback; a destroy for a configuration change keeps it,
        // so the recreated screen can still deliver the name.
        if (isFinishing) {
            mChangeNameCallBack = null
        }
        super.onDestroy()
    }
}
