/*
 * Stand-in for the region list screen of com.yiang.phoneareacode (not served). It must be declared
 * in the manifest. Tapping a region returns it to the caller; Back returns nothing.
 */
package com.yiang.phoneareacode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PickActivity extends Activity {

    /**
     * Only these 32 fixed regions are listed, under one "#" header row; the library's list is
     * longer and has a sticky header for each letter.
     */
    private static final String[] REGIONS = {
            "中国大陆|86", "中国香港|852", "中国澳门|853", "中国台湾|886", "美国|1", "加拿大|1", "英国|44",
            "日本|81", "韩国|82", "新加坡|65", "马来西亚|60", "泰国|66", "越南|84", "菲律宾|63",
            "印度尼西亚|62", "柬埔寨|855", "缅甸|95", "老挝|856", "印度|91", "澳大利亚|61", "新西兰|64",
            "德国|49", "法国|33", "意大利|39", "西班牙|34", "荷兰|31", "俄罗斯|7", "巴西|55",
            "阿联酋|971", "沙特阿拉伯|966", "土耳其|90", "南非|27"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(in.getStringExtra("title"));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setBackgroundColor(color(in.getStringExtra("titleBgColor"), Color.WHITE));
        title.setTextColor(color(in.getStringExtra("titleTextColor"), Color.BLACK));
        root.addView(title);
        TextView header = new TextView(this);
        header.setText("#");
        header.setPadding(pad, pad / 3, pad, pad / 3);
        header.setBackgroundColor(color(in.getStringExtra("stickHeaderColor"), Color.LTGRAY));
        root.addView(header);
        final List<AreaCodeModel> models = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (String region : REGIONS) {
            String[] parts = region.split("\\|");
            models.add(new AreaCodeModel(parts[1]));
            rows.add(parts[0] + "  +" + parts[1]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("AreaCodeModel", models.get(position)));
            finish();
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private static int color(String value, int fallback) {
        try {
            return value == null ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
