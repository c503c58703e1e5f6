/*
 * Attached dropdown offering two sort options for a group member list; it highlights the active
 * option and announces a new choice through EventBus. A sortType of 1 marks the second option as
 * active, and any other value marks the first. Picking an option recolours both, posts a
 * RefreshGroupMemberList with type 0 for the first option or 1 for the second, and dismisses the
 * popup.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.event.RefreshGroupMemberList;

import org.greenrobot.eventbus.EventBus;

public class GroupMemberFilterPopup extends AttachPopupView {

    private Context mContext;
    /**
     * Only 1 is treated specially; every other value, including this default 0, highlights the
     * first option.
     */
    private int sortType = 0;
    private TextView groupmember_filter_one,groupmember_filter_two;

    public GroupMemberFilterPopup(Context _context,int sortType){
        super(_context);
        this.mContext = _context;
        this.sortType = sortType;
    }
    @Override protected int getImplLayoutId() {
        return R.layout.dialog_groupmember_filter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        groupmember_filter_one = (TextView)findViewById(R.id.groupmember_filter_one);
        groupmember_filter_two = (TextView)findViewById(R.id.groupmember_filter_two);
        // Dark text marks the active option and grey text the inactive one.
        if(sortType==1){
            groupmember_filter_one.setTextColor(Color.parseColor("#9F9F9F"));
            groupmember_filter_two.setTextColor(Color.parseColor("#ff2e2f30"));
        }else{
            groupmember_filter_two.setTextColor(Color.parseColor("#9F9F9F"));
            groupmember_filter_one.setTextColor(Color.parseColor("#ff2e2f30"));
        }
        groupmember_filter_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                groupmember_filter_two.setTextColor(Color.parseColor("#9F9F9F"));
                groupmember_filter_one.setTextColor(Color.parseColor("#ff2e2f30"));
                RefreshGroupMemberList refreshGroupMemberList = new RefreshGroupMemberList();
                // Type 0 is the value that, passed back in as sortType, highlights this same
                // option.
                refreshGroupMemberList.setType(0);
                EventBus.getDefault().post(refreshGroupMemberList);
                dismiss();
            }
        });
        groupmember_filter_two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                groupmember_filter_one.setTextColor(Color.parseColor("#9F9F9F"));
                groupmember_filter_two.setTextColor(Color.parseColor("#ff2e2f30"));
                RefreshGroupMemberList refreshGroupMemberList = new RefreshGroupMemberList();
                // Type 1 matches the sortType value that highlights the second option.
                refreshGroupMemberList.setType(1);
                EventBus.getDefault().post(refreshGroupMemberList);
                dismiss();
            }
        });
    }

    @Override
    protected Drawable getPopupBackground(){
        return getResources().getDrawable(R.drawable.bg_white_corner);
    }

    /**
     * Stores the type and recolours right away. The TextView fields are only assigned in onCreate,
     * so this needs the popup to have been created first.
     */
    public void setSortType(int _sortType){
        sortType = _sortType;
        if(sortType==1){
            groupmember_filter_one.setTextColor(Color.parseColor("#9F9F9F"));
            groupmember_filter_two.setTextColor(Color.parseColor("#ff2e2f30"));
        }else{
            groupmember_filter_two.setTextColor(Color.parseColor("#9F9F9F"));
            groupmember_filter_one.setTextColor(Color.parseColor("#ff2e2f30"));
        }
    }
}
