/*
 * Shows a dialog listing the countries and regions as "name  +code" rows. Tapping a row hands the
 * name, region code and numeric area code to the registered listener, then closes the dialog. The
 * rows and the tap handler both read COUNTRIES, in the same order, so a list position is also an
 * index into that array.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号国家/地区选择：点一行回传名称、地区代码和区号后关闭。
 */
public class CountryListFragment extends DialogFragment {

    /**
     * Called once per tap with the parsed fields of the chosen entry. The code is an int, so "+86"
     * arrives as 86.
     */
    public interface OnCountryItemClickListener {
        void onCountryItemClick(String name, String id, int code);
    }

    /**
     * 名称|地区代码|区号
     */
    private static final String[] COUNTRIES = {
            "中国|CN|86", "中国香港|HK|852", "中国澳门|MO|853", "中国台湾|TW|886", "美国|US|1", "加拿大|CA|1",
            "英国|GB|44", "日本|JP|81", "韩国|KR|82", "新加坡|SG|65", "马来西亚|MY|60", "泰国|TH|66",
            "越南|VN|84", "菲律宾|PH|63", "印度尼西亚|ID|62", "柬埔寨|KH|855", "缅甸|MM|95", "老挝|LA|856",
            "印度|IN|91", "澳大利亚|AU|61", "新西兰|NZ|64", "德国|DE|49", "法国|FR|33", "意大利|IT|39",
            "西班牙|ES|34", "荷兰|NL|31", "俄罗斯|RU|7", "巴西|BR|55", "阿联酋|AE|971", "沙特阿拉伯|SA|966",
            "土耳其|TR|90", "南非|ZA|27"};

    /**
     * Stays null until setOnCountryItemClickListener is called. A tap is still handled without it.
     */
    private OnCountryItemClickListener onCountryItemClickListener;

    public void setOnCountryItemClickListener(OnCountryItemClickListener onCountryItemClickListener) {
        this.onCountryItemClickListener = onCountryItemClickListener;
    }

    /**
     * Not shown over an activity that is finishing.
     */
    public void show(Activity activity, FragmentManager manager) {
        // If the activity is finishing, the dialog is never shown and the call does nothing.
        if (!activity.isFinishing()) {
            show(manager, "CountryListFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        for (String country : COUNTRIES) {
            // The pipe is escaped because split takes a regex. For example, "中国|CN|86" becomes
            // ["中国", "CN", "86"].
            String[] parts = country.split("\\|");
            // The row text skips the region code. For example, "美国|US|1" shows as "美国  +1".
            rows.add(parts[0] + "  +" + parts[2]);
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry is parsed again from the array instead of from the row text, because
                // the row text has no region code.
                String[] parts = COUNTRIES[position].split("\\|");
                if (onCountryItemClickListener != null) {
                    // Two entries can share an area code, such as 美国 and 加拿大 with 1. The listener
                    // tells them apart by the id argument ("US" or "CA").
                    onCountryItemClickListener.onCountryItemClick(parts[0], parts[1], Integer.parseInt(parts[2]));
                }
                // The dialog closes on every tap, even when no listener is set.
                dismiss();
            }
        });
        return list;
    }
}
