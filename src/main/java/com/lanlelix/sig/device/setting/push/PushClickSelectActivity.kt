/*
 * Lets the user choose what a single press triggers, or a double press when jumpType is non-zero,
 * from six rows, and returns the choice as an integer code. The code lives in clickType:
 * initCreate takes it from the intent, each row click overwrites it, and refreshSelect redraws the
 * highlight from it after clearSelect resets every row. Picking the scene row also opens
 * SimpleSceneSelectActivity, whose answer arrives in onActivityResult and is stored in scene.
 * Saving builds a fresh intent carrying jumpType, clickType and, if one was picked, the scene.
 */
package com.lanlelix.sig.device.setting.push

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.scene.simple.SimpleSceneSelectActivity
import com.lanlelix.sig.util.DbDataUtil

import no.nordicsemi.android.meshprovisioner.table.SigScene

class PushClickSelectActivity : BaseActivity(), View.OnClickListener {

    /**
     * The codes follow the row ids: 0 on_off, 1 off, 2 on, 3 scene, 4 out and 5 invalid. 5 is also
     * the default when no extra is given.
     */
    var clickType = 5
    /**
     * 0 is the single-press layout. Any other value hides the on_off row, switches the title, and
     * makes code 0 be drawn as the invalid row.
     */
    var jumpType = 0
    /**
     * This is only used to show a scene name when the code is 3. It is never turned into a
     * SigScene, so scene stays null until the user picks one.
     */
    var initSceneId = 0
    /**
     * This is set only by onActivityResult, and null means nothing was picked while this screen
     * was open.
     */
    var scene: SigScene? = null
    override fun onTitleText(): String {
        return getString(R.string.HY_SingleClick)
    }

    override fun initCreate() {
        clickType = intent.getIntExtra("clickType", 5)
        jumpType = intent.getIntExtra("jumpType", 0)
        initSceneId = intent.getIntExtra("initSceneId", 0)
        if (jumpType != 0) {
            findViewById<LinearLayout>(R.id.ll_push_click_select_on_off).visibility = View.GONE
            setTitleText(getString(R.string.HY_DoubleClick))
        }
        refreshSelect()
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_push_click_select_on_off).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_push_click_select_off).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_push_click_select_on).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_push_click_select_scene).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_push_click_select_out).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_push_click_select_invalid).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_push_click_select_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent()
                scene?.let {
                    // The extra is left out rather than sent as null, so its absence marks that no
                    // scene was picked.
                    intent.putExtra("selectScene", scene)
                }
                intent.putExtra("jumpType", jumpType)
                // In the double-press layout the invalid choice is sent as 0 instead of 5,
                // matching how refreshSelect reads 0 there. For example, jumpType 1 with clickType
                // 5 returns clickType 0.
                if (jumpType != 0) {
                    if (clickType == 5) {
                        clickType = 0
                    }
                }
                intent.putExtra("clickType", clickType)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    /**
     * Resets every row to black text and hides every marker. The scene row has no check image, so
     * its content text serves as its marker.
     */
    private fun clearSelect() {
        findViewById<TextView>(R.id.tv_push_click_select_on_off).setTextColor(resources.getColor(R.color.black))
        findViewById<TextView>(R.id.tv_push_click_select_on).setTextColor(resources.getColor(R.color.black))
        findViewById<TextView>(R.id.tv_push_click_select_off).setTextColor(resources.getColor(R.color.black))
        findViewById<TextView>(R.id.tv_push_click_select_scene).setTextColor(resources.getColor(R.color.black))
        findViewById<TextView>(R.id.tv_push_click_select_out).setTextColor(resources.getColor(R.color.black))
        findViewById<TextView>(R.id.tv_push_click_select_invalid).setTextColor(resources.getColor(R.color.black))
        findViewById<ImageView>(R.id.iv_push_click_select_on_off).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_push_click_select_on).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_push_click_select_off).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_push_click_select_scene_content).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_push_click_select_out).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_push_click_select_invalid).visibility = View.INVISIBLE
    }

    /**
     * Only one row ends up highlighted per call because clearSelect runs first. Codes outside 0 to
     * 4, including 5, fall through to the invalid row.
     */
    private fun refreshSelect() {
        clearSelect()
        when (clickType) {
            0 -> {
                if (jumpType == 0) {
                    findViewById<ImageView>(R.id.iv_push_click_select_on_off).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_push_click_select_on_off).setTextColor(resources.getColor(R.color.theme_color))
                } else {
                    findViewById<ImageView>(R.id.iv_push_click_select_invalid).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_push_click_select_invalid).setTextColor(resources.getColor(R.color.theme_color))
                }
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_push_click_select_off).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_push_click_select_off).setTextColor(resources.getColor(R.color.theme_color))
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_push_click_select_on).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_push_click_select_on).setTextColor(resources.getColor(R.color.theme_color))
            }
            3 -> {
                findViewById<TextView>(R.id.tv_push_click_select_scene_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_push_click_select_scene).setTextColor(resources.getColor(R.color.theme_color))
                // The name is looked up from initSceneId on each redraw with code 3. A scene
                // picked on this screen replaces this text only when onActivityResult runs
                // afterwards.
                findViewById<TextView>(R.id.tv_push_click_select_scene_content).text = DbDataUtil.getSceneName(initSceneId)
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_push_click_select_out).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_push_click_select_out).setTextColor(resources.getColor(R.color.theme_color))
            }
            else -> {
                findViewById<ImageView>(R.id.iv_push_click_select_invalid).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_push_click_select_invalid).setTextColor(resources.getColor(R.color.theme_color))
            }
        }
    }

    override fun onClick(v: View) {
        // Any row click shows the save button, including a click on the row that is already
        // selected.
        findViewById<TextView>(R.id.tv_push_click_select_save).visibility = View.VISIBLE
        when (v.id) {
            R.id.ll_push_click_select_on_off -> {
                clickType = 0
            }
            R.id.ll_push_click_select_invalid -> {
                clickType = 5
            }
            R.id.ll_push_click_select_off -> {
                clickType = 1
            }
            R.id.ll_push_click_select_on -> {
                clickType = 2
            }
            R.id.ll_push_click_select_scene -> {
                clickType = 3
                // The picker is launched before refreshSelect below, so the highlight moves to the
                // scene row while the picker opens. The pick comes back through onActivityResult.
                SimpleSceneSelectActivity.goSceneSelectActivity(this, REQUEST_DEFAULE_CODE)
            }
            R.id.ll_push_click_select_out -> {
                clickType = 4
            }
        }
        refreshSelect()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked. A cancel or missing data clears scene and shows N/A, while
        // clickType stays at 3.
        if (resultCode == Activity.RESULT_OK && data != null) {
            this.scene = data.getSerializableExtra("selectScene") as SigScene
            findViewById<TextView>(R.id.tv_push_click_select_scene_content).text = this.scene!!.name
        } else {
            this.scene = null
            findViewById<TextView>(R.id.tv_push_click_select_scene_content).text = "N/A"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_push_click_select
    }

    companion object {
        /**
         * This is the entry point for callers. It passes the current code, the layout mode and the
         * scene id, and the result returns under requestCode.
         */
        fun goPushClickActivity(activity: Activity, requestCode: Int, clickType: Int, jumpType: Int, initSceneId: Int) {
            val intent = Intent(activity, PushClickSelectActivity::class.java)
            intent.putExtra("clickType", clickType)
            intent.putExtra("jumpType", jumpType)
            intent.putExtra("initSceneId", initSceneId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
