// Stand-in for Android-PickerView OptionsPickerView (not served): up to three independent wheels returning the picked indices.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        setNPicker(options1Items, null, null);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        wheels.removeAllViews();
        for (int i = 0; i < 3; i++) {
            List<T> items = i == 0 ? options1Items : i == 1 ? options2Items : options3Items;
            pickers[i] = null;
            if (items == null) continue;
            String[] values = new String[items.size()];
            for (int j = 0; j < values.length; j++) values[j] = String.valueOf(items.get(j));
            pickers[i] = addWheel(values, options.cyclic[i]);
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] select = {option1, option2, option3};
        for (int i = 0; i < 3; i++) if (pickers[i] != null) pickers[i].setValue(select[i]);
    }

    @Override
    protected void returnData(View v) {
        int[] picked = new int[3];
        for (int i = 0; i < 3; i++) if (pickers[i] != null) picked[i] = pickers[i].getValue();
        // The listener is called here without a null check. Android-PickerView skips the call when
        // no select listener is set.
        options.optionsSelectListener.onOptionsSelect(picked[0], picked[1], picked[2], v);
    }
}
