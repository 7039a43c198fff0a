/*
 * Section list adapter that renders header rows and scanned-device rows from NewResetDeviceBean
 * and highlights at most one selected row. The selection is stored as a layout position.
 * setSelectPosition redraws the whole list, and setList clears the selection so an old index does
 * not highlight a different device in new data.
 */
package com.lanlelix.sig.device.reset;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.R;

import java.util.Collection;
import java.util.List;

public class NewResetDeviceAdapter extends BaseSectionQuickAdapter<NewResetDeviceBean, BaseViewHolder> {

    /**
     * -1 means no row is highlighted, because no layout position equals -1.
     */
    private int selectPosition = -1;

    public NewResetDeviceAdapter(List<NewResetDeviceBean> data) {
        super(R.layout.item_device_main_title, R.layout.item_scan_device, data);
        // Taps on the row container arrive as child clicks, which the host can turn into a
        // setSelectPosition call.
        addChildClickViewIds(R.id.ll_new_add_dev_list_time);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, NewResetDeviceBean item) {
        helper.setText(R.id.tv_device_main_title, item.getHeader());
    }

    @Override
    protected void convert(BaseViewHolder helper, NewResetDeviceBean item) {
        if (helper.getLayoutPosition() == selectPosition)
            helper.setBackgroundResource(R.id.ll_new_add_dev_list_time, R.drawable.shape_theme_color_border);
        else
            helper.setBackgroundResource(R.id.ll_new_add_dev_list_time, R.color.white);
        helper.setText(R.id.tv_scan_dev_name, item.getDeviceName());
        helper.setImageResource(R.id.iv_scan_dev_rssi, item.getRssiImage());
        helper.setImageResource(R.id.tv_scan_dev_image, item.getDeviceImage());
        // The error icon is visible only when the device net type equals 2.
        helper.setVisible(R.id.iv_scan_dev_error, item.getT().getDeviceNetType() == 2);
        // In inner-test mode, the MAC line shows the node's test info instead of its identifier.
        if (AppGlobalData.isInnerTest)
            helper.setText(R.id.tv_scan_dev_mac, item.getInnerTestInfo());
        else helper.setText(R.id.tv_scan_dev_mac, item.getMacAddress());
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public void setList(Collection<? extends NewResetDeviceBean> list) {
        selectPosition = -1;
        super.setList(list);
    }
}
