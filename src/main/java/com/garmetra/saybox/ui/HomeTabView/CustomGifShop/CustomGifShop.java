/*
 * Supplies an emoticon-panel tab for the Rong IM kit: a gif-shop icon, a page inflated from a
 * fixed layout with no parent, and, when the tab is selected, a ShowGifShop event posted on the
 * default EventBus for whichever subscriber opens the shop.
 */
package com.garmetra.saybox.ui.HomeTabView.CustomGifShop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.garmetra.saybox.R;
import com.garmetra.saybox.event.ShowGifShop;

import io.rong.imkit.emoticon.IEmoticonTab;

import org.greenrobot.eventbus.EventBus;

public class CustomGifShop implements IEmoticonTab {
    private Context mContext;
    @Override
    public Drawable obtainTabDrawable(Context context) {
        mContext = context;
        return context.getResources().getDrawable(R.mipmap.custom_gifshop);
    }

    @Override
    public View obtainTabPager(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_customgifshop_layout, null);
    }

    @Override
    public void onTableSelected(int i) {
        EventBus.getDefault().post(new ShowGifShop());
    }
}
