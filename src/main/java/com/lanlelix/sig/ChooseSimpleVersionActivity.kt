/*
 * Lets the user pick between mode 1 and mode 2, highlights the chosen panel and, on continue,
 * saves the choice before opening MainActivity. The choice starts from the saved preference (2 if
 * none is stored). Tapping a panel sets chooseNum and calls refreshChoose to swap the border
 * drawables. The next button writes the result and hands it to AppGlobalData.setSimpleVersion.
 */
package com.lanlelix.sig

import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.lanlelix.sig.base.BaseActivity

//选择简洁版还是进阶版
class ChooseSimpleVersionActivity : BaseActivity() {

    /**
     * Expected to be 1 or 2; refreshChoose leaves the backgrounds unchanged for any other value.
     */
    private var chooseNum = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_simple_version;
    }

    override fun onTitleText(): String {
        return "";
    }

    override fun initCreate() {
        //1：快速版(指纹) 2：进阶版
        chooseNum = SPUtils.getInstance().getInt(AppGlobalData.SP_SIMPLE_VERSION_NUM, 2)
        refreshChoose();
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_choose_simple_version_quick).setOnClickListener {
            chooseNum = 1;
            refreshChoose()
        }

        findViewById<LinearLayout>(R.id.ll_choose_simple_version_advanced).setOnClickListener {
            chooseNum = 2;
            refreshChoose()
        }

        findViewById<TextView>(R.id.tv_choose_simple_version_next).setOnClickListener {
            // Both writes come from the same check, so choosing 2 stores false and passes false.
            SPUtils.getInstance().put(AppGlobalData.SP_IS_SHOW_FINGER, chooseNum == 1)
            AppGlobalData.setSimpleVersion(chooseNum == 1, true)
            goToActivity(MainActivity::class.java)
            // finish removes this screen from the back stack, so backing out of MainActivity does
            // not return here.
            finish()
        }

    }

    private fun refreshChoose() {
        when (chooseNum) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_choose_simple_version_quick).setBackgroundResource(R.drawable.shape_yellow_theme_border)
                findViewById<LinearLayout>(R.id.ll_choose_simple_version_advanced).setBackgroundResource(R.drawable.shape_gray_white_border)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_choose_simple_version_quick).setBackgroundResource(R.drawable.shape_gray_white_border)
                findViewById<LinearLayout>(R.id.ll_choose_simple_version_advanced).setBackgroundResource(R.drawable.shape_yellow_theme_border)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back keeps this screen from being dismissed without a choice; other keys
            // get default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event)
    }
}
