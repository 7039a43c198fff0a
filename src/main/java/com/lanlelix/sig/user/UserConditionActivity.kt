/*
 * Shows the terms screen, titled with HY_Terms, by rendering the raw HTML resource user_conditions
 * into htv_user_condition, with its images loaded from app resources through HtmlResImageGetter.
 */
package com.lanlelix.sig.user

import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_condition.*
import org.sufficientlysecure.htmltextview.HtmlResImageGetter

class UserConditionActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_user_condition
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_Terms)
    }

    override fun initCreate() {
        htv_user_condition.setHtml(R.raw.user_conditions,HtmlResImageGetter(this))
    }

}
