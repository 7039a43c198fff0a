/*
 * Shows a menu of three module rows and opens the profile list for the one tapped. setListener
 * makes this activity the click handler for all three rows. onClick builds one Intent to
 * OneKeyProfileListActivity and sets a "profileType" integer chosen by the row's id (2, 3 or 14).
 */
package com.lanlelix.sig.setting.onekey

import android.content.Intent
import android.view.View

import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.widget.IconTextLinearLayout

class OneKeyModuleListActivity : BaseActivity() , View.OnClickListener {

    override fun onTitleText(): String  = getString(R.string.HY_OneKeyCommissioning)

    override fun getLayoutId(): Int =  R.layout.activity_one_key_module_list

    override fun initCreate() {

    }

    override fun setListener() {
        findViewById<IconTextLinearLayout>(R.id.itll_one_key_module_light).setOnClickListener(this)
        findViewById<IconTextLinearLayout>(R.id.itll_one_key_module_motion_sensor).setOnClickListener(this)
        findViewById<IconTextLinearLayout>(R.id.itll_one_key_module_emergency).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The list screen wires its add, default and copy rows only for types 2 and 3. For 14
        // those handlers return without acting, though its profile query still sends type 14.
        var intent = Intent(this,OneKeyProfileListActivity::class.java)
        when(v.id) {
            R.id.itll_one_key_module_light -> {
                intent.putExtra("profileType", 2)
            }
            R.id.itll_one_key_module_motion_sensor -> {
                intent.putExtra("profileType", 3)
            }
            R.id.itll_one_key_module_emergency -> {
                intent.putExtra("profileType", 14)
            }
        }
        startActivity(intent)
    }
}
