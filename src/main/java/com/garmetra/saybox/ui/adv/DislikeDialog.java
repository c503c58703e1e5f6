/*
 * Dialog with a single centered "不感兴趣" row built in code. Tapping the row closes the dialog and
 * passes the first entry of the given FilterWord list to the registered callback.
 */
package com.garmetra.saybox.ui.adv;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * 信息流广告的"不喜欢"弹窗：点击"不感兴趣"后关闭，并把第一个屏蔽理由交给回调（页面据此移除广告）
 */
public class DislikeDialog extends Dialog {

    /**
     * Stored as given; only its first element is ever used.
     */
    private final List<FilterWord> words;
    private OnDislikeItemClick onDislikeItemClick;

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        this.words = words;
        TextView item = new TextView(context);
        item.setText("不感兴趣");
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        // 16dp converted to pixels and truncated: at density 3 this is 48 px of vertical padding
        // and 96 px of horizontal padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad * 2, pad, pad * 2, pad);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every tap, even when no callback runs.
                dismiss();
                // The callback is skipped when none is set or when the list is null or empty.
                if (onDislikeItemClick != null && DislikeDialog.this.words != null && !DislikeDialog.this.words.isEmpty()) {
                    onDislikeItemClick.onItemClick(DislikeDialog.this.words.get(0));
                }
            }
        });
        setContentView(item);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }
}
