/*
 * Binds the user's groups, showing each group's avatar through Fresco along with its name. It
 * implements SectionIndexer over a lookup list keyed by the first character of each entry's index
 * string. That list starts as the list given to the base adapter. setGroupData replaces only the
 * lookup list, not the displayed rows.
 */
package com.garmetra.saybox.adapter;

import android.net.Uri;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MyGroup;

import java.util.ArrayList;
import java.util.List;

//我的群组
public class MyGroupAdapter extends BaseQuickAdapter<MyGroup.DataBean, BaseViewHolder> implements SectionIndexer {
    /**
     * Both lookups check this list for null, so after setGroupData(null) they answer -1 and 0.
     */
    private List<MyGroup.DataBean> contactData = new ArrayList<>();

    public MyGroupAdapter(int layoutResId, List<MyGroup.DataBean> data) {
        super(layoutResId, data);
        contactData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGroup.DataBean item) {
        SimpleDraweeView groupAvatar=helper.getView(R.id.mygroup_avatar);
        groupAvatar.setImageURI(Uri.parse(item.getGroupAvatar()));

        helper.setText(R.id.mygroup_name,item.getGroupName());
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first position whose index begins with the section character, or -1 when
        // none does. Each index string must be non-empty.
        if (contactData != null) {
            for (int i = 0; i < contactData.size(); i++) {
                if (contactData.get(i).getIndex().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    //Get the section position of the current position and return indexView generated in ListView
    @Override
    public int getSectionForPosition(int position) {
        // Positions at or past the end of the lookup list answer 0.
        if (contactData != null && position < contactData.size()) {
            return contactData.get(position).getIndex().charAt(0);
        } else {
            return 0;
        }
    }

    /**
     * Does not touch mData and does not redraw. Pass the same list that is displayed, so section
     * positions point at the right rows.
     */
    public void setGroupData(List<MyGroup.DataBean> data) {
        this.contactData = data;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }
}
