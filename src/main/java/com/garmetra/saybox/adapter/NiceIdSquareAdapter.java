/*
 * Builds the number square from two row kinds: type 0 is a category header with a title and a more
 * link, and type 1 is a two-column grid of up to four numbers from one category. Each grid row
 * gets its own NiceIdAdapter and click listener. A tapped number opens NiceIdDetailActivity with
 * the number as a string and its price. Taps on the more link go to the hosting screen through the
 * base adapter's child-click callback.
 */
package com.garmetra.saybox.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.NiceIdDetailActivity;
import com.garmetra.saybox.bean.NiceIdSquareSortList;

import java.util.ArrayList;
import java.util.List;

public class NiceIdSquareAdapter extends BaseMultiItemQuickAdapter<NiceIdSquareSortList,BaseViewHolder> {

    public NiceIdSquareAdapter(List<NiceIdSquareSortList> data) {
        super(data);
        // These type ids must match what getItemType returns on NiceIdSquareSortList items.
        addItemType(0, R.layout.item_niceid_header);
        addItemType(1, R.layout.item_niceid_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NiceIdSquareSortList item) {
        switch (item.getItemType()){
            case 0:
                helper.setText(R.id.niceid_typename, item.getNumberTypeStr());
                helper.addOnClickListener(R.id.niceid_typemore);
                break;
            case 1:
                RecyclerView rv_niceid_data = helper.getView(R.id.rv_niceid_data);
                // Nested scrolling is off so the inner grid does not scroll separately inside the
                // outer list.
                rv_niceid_data.setNestedScrollingEnabled(false);
                // A new layout manager and adapter are set on every bind, so a recycled row always
                // shows the current item's numbers.
                rv_niceid_data.setLayoutManager(new GridLayoutManager(mContext, 2));
                List<NiceIdSquareSortList.NiceIdSqaureSoftChild> data = new ArrayList<>();
                // Copies at most the first four children: six children give two rows of two, and
                // the last two are left out.
                for (int i=0;i<item.getNiceIdSqaureSoftChildList().size(); i++){
                    if (i< 4)
                        data.add(item.getNiceIdSqaureSoftChildList().get(i));
                }
                NiceIdAdapter mNiceIdAdapter = new NiceIdAdapter(R.layout.item_niceid, data);
                rv_niceid_data.setAdapter(mNiceIdAdapter);
                mNiceIdAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position refers to the inner adapter, so the item comes from that
                        // adapter's list and not the outer data; it is checked for null before the
                        // detail screen opens.
                        NiceIdSquareSortList.NiceIdSqaureSoftChild mNiceIdSqaureSoftChild = (NiceIdSquareSortList.NiceIdSqaureSoftChild) adapter.getItem(position);
                        if (mNiceIdSqaureSoftChild != null){
                            mContext.startActivity(new Intent(mContext, NiceIdDetailActivity.class)
                                    .putExtra("niceNumberId", ""+mNiceIdSqaureSoftChild.getPrettyNumber())
                                    .putExtra("niceNumberPrice", mNiceIdSqaureSoftChild.getPrice()));
                        }
                    }
                });
                break;
        }
    }
}
