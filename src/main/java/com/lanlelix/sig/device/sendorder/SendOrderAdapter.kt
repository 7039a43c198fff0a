/*
 * Binds each SendOrderBean row to a name, a progress circle and a switcher that shows one child
 * view by index. The child is chosen from how many of the row's messages have successSendNum 1.
 * Callers mark the sending row either by index or by the MeshMessage in flight, and each change
 * redraws the whole list.
 */
package com.lanlelix.sig.device.sendorder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.SendOrderBean
import com.lanlelix.sig.widget.CircleProgressView
import com.lanlelix.sig.widget.OnlyOneViewGroup
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage

public class SendOrderAdapter(data: ArrayList<SendOrderBean>) :
    BaseQuickAdapter<SendOrderBean, BaseViewHolder>(R.layout.item_send_order, data) {
    /**
     * -1 matches no row, so until a position is set every sent but unfinished row ends on child 2.
     */
    private var currentSendPosition = -1

    override fun convert(helper: BaseViewHolder, item: SendOrderBean) {
        helper.setText(R.id.tv_item_send_order_name, item.showName)
        val cpvItemSendOrder: CircleProgressView =
            helper.getView<CircleProgressView>(R.id.cpv_item_send_order)
        val oovgItemSendOrder: OnlyOneViewGroup =
            helper.getView<OnlyOneViewGroup>(R.id.oovg_item_send_order)
        cpvItemSendOrder.maxProgress = item.messageList.size
        // An empty messageList counts as complete, since 0 equals its size of 0, so such a row
        // shows child 3.
        var successCount = 0
        for (message in item.messageList) {
            if (message.successSendNum == 1) {
                successCount++
            }
        }
        //所有消息都已发送成功
        if (successCount == item.messageList.size) {
            oovgItemSendOrder.showIndexView(3)
            return
        }

        oovgItemSendOrder.showIndexView(1)
        cpvItemSendOrder.setProgress(successCount)
        if (!item.isSendAlready) {
            //该消息被标记为了未发送
            oovgItemSendOrder.showIndexView(0)
            return
        }
        // Only the row at currentSendPosition keeps child 1 with its progress; every other sent
        // row switches to child 2.
        if (currentSendPosition != helper.getLayoutPosition()) {
            oovgItemSendOrder.showIndexView(2)
        }
    }

    public fun setCurrentSendPosition(position: Int) {
        currentSendPosition = position
        notifyDataSetChanged()
    }

    public fun setCurrentSendPosition(meshMessage: MeshMessage) {
        val data: List<SendOrderBean> = data
        for (i in data.indices) {
            for (message in data[i].messageList) {
                // break leaves only the inner loop, so later rows are still scanned; a message
                // found in several rows ends on the last one and redraws once per match.
                if (message == meshMessage) {
                    setCurrentSendPosition(i)
                    break
                }
            }
        }
    }

    init {
        addChildClickViewIds(R.id.tv_item_send_order_retry)
    }
}
