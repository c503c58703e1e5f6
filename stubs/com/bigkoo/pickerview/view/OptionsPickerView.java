/*
 * Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView, not served): one
 * to three linked wheels; the second lists options2Items.get(first), the third
 * options3Items.get(first).get(second).
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker first;
    private final NumberPicker second;
    private final NumberPicker third;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        first = wheel(null);
        second = wheel(null);
        third = wheel(null);
        first.setOnValueChangedListener((p, old, now) -> linkSecond(options.isRestoreItem ? 0 : second.getValue()));
        second.setOnValueChangedListener((p, old, now) -> linkThird(options.isRestoreItem ? 0 : third.getValue()));
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        setSelectOptions(options.option1);
    }

    public void setSelectOptions(int option1) {
        options.option1 = option1;
        setValues(first, strings(items1), option1);
        linkSecond(0);
    }

    private void linkSecond(int index) {
        int a = first.getValue();
        setValues(second, strings(items2 != null && a < items2.size() ? items2.get(a) : null), index);
        linkThird(0);
    }

    private void linkThird(int index) {
        int a = first.getValue();
        int b = second.getValue();
        List<T> list = items3 != null && a < items3.size() && b < items3.get(a).size() ? items3.get(a).get(b) : null;
        setValues(third, strings(list), index);
    }

    private static String[] strings(List<?> list) {
        if (list == null) {
            return new String[0];
        }
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(list.get(i));
        }
        return out;
    }

    @Override
    void returnData() {
        if (options.optionsSelectListener != null && !items1.isEmpty()) {
            // The last argument is always null here, whereas Android-PickerView passes the view
            // that was clicked to confirm the choice.
            options.optionsSelectListener.onOptionsSelect(first.getValue(),
                    second.isShown() ? second.getValue() : 0, third.isShown() ? third.getValue() : 0, null);
        }
    }
}
