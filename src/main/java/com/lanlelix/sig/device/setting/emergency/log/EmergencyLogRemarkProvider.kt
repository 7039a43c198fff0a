/*
 * Binds a remark row as three lines, recorder, time and remark text, each prefixed with its
 * localized label. The time is multiplied by 1000, so it is read as seconds, and is shown with a
 * full date. When logRemark is null, only an error is logged and no text is set.
 */
package com.lanlelix.sig.device.setting.emergency.log

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R

class EmergencyLogRemarkProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 2
    override val layoutId: Int
        get() = R.layout.item_tv

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val logRemarkN = item as EmergencyLogRemarkN
        if (logRemarkN.logRemark != null) {
            helper.setText(R.id.tv_item_tv,
                "${context.getString(R.string.HY_Recorder)}:${logRemarkN.logRemark.author}\n" +
                        "${context.getString(R.string.HY_Time)}:${TimeUtils.millis2String(
                            logRemarkN.logRemark.time * 1000,
                            "yyyy-MM-dd HH:mm:ss"
                        )}\n" +
                        "${context.getString(R.string.HY_Remark)}:${logRemarkN.logRemark.remark}"
            )

        } else {
            LogUtils.e("logRemark解析错误")
        }

    }
}
