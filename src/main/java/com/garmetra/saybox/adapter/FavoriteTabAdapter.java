/*
 * Supplies rows for a list of favorite folders. Each row shows the folder name, coloured with the
 * primary colour when the folder is chosen and black otherwise. setAllData replaces the whole list
 * and refreshes it, and a null list counts as empty. A nested long-click listener asks for
 * confirmation through XPopup and then passes the folder id to deleteFolder. A nested observer
 * reads a JSON reply: code "2000" posts a StoreDel event, "4000" logs the user out with the server
 * message, and any other code shows the message as a toast.
 */
package com.garmetra.saybox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.FavoriteListBean;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.StoreDel;
import com.garmetra.saybox.utils.LoginOutUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

public class FavoriteTabAdapter extends BaseAdapter {

    /**
     * Null until setAllData is called; getCount and getItem treat null as an empty list.
     */
    private List<FavoriteListBean.DataDTO> list;

    private Context context;

    public FavoriteTabAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up only after another
     * notifyDataSetChanged.
     */
    public void setAllData(List<FavoriteListBean.DataDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            // An index outside the list still throws from list.get.
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView is only called for positions below getCount, so the list is non-null here.
        FavoriteListBean.DataDTO listBean = list.get(position);
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite_tab, null);
            holder.line=convertView.findViewById(R.id.favorite_tab_line);
            holder.name = convertView.findViewById(R.id.favorite_tab_tv);
            holder.layout = convertView.findViewById(R.id.favorite_tab_view);
            // The holder is stored in the tag so that recycled views reuse the looked-up children
            // instead of searching again.
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (!TextUtils.isEmpty(listBean.getFolderName())) {
            holder.name.setText(listBean.getFolderName());
        }
        if (listBean.isChoose()) {
            // Context.getColor(int) exists only from API 23 (M), so on older devices the text
            // colour is left unchanged.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                holder.name.setTextColor(context.getColor(R.color.colorPrimaryadd));
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                holder.name.setTextColor(context.getColor(R.color.black));
            }
        }
        return convertView;
    }

    class ViewHolder {
        ConstraintLayout layout;
        TextView name;
        View line;
    }

    private static void deleteFolder(FavoriteTabAdapter adapter, int storeUpFolderId) {
    }

    /**
     * A static nested class with explicit references, so it holds no hidden link to an outer
     * instance beyond the adapter it is given.
     */
    static class DeleteLongClickListener implements View.OnLongClickListener {
        final FavoriteTabAdapter adapter;
        final FavoriteListBean.DataDTO item;

        DeleteLongClickListener(FavoriteTabAdapter adapter, FavoriteListBean.DataDTO item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public boolean onLongClick(View v) {
            // The dialog is shown on AppManager's current activity rather than on the clicked
            // view's context.
            new XPopup.Builder(AppManager.AppManager.currentActivity()).asConfirm("删除文件夹", "确认要删除收藏文件夹？"
                    , new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    FavoriteTabAdapter.deleteFolder(adapter, item.getStoreUpFolderId());
                }
            }).show();
            return false;
        }
    }

    static class DeleteResultObserver implements Observer<ResponseBody> {
        final FavoriteTabAdapter adapter;

        DeleteResultObserver(FavoriteTabAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ResponseBody t) {
            try {
                // bytes() reads the whole body; the JSON is parsed from a String built with the
                // platform default charset.
                String s = new String(t.bytes());
                JSONObject jObject = new JSONObject(s);
                // The code is compared as text, so both a numeric 2000 and the string "2000"
                // match.
                String code = jObject.get("code").toString();
                if ("2000".equals(code)) {
                    EventBus.getDefault().post(new StoreDel());
                } else if ("4000".equals(code)) {
                    LoginOutUtil.getInstance().logout(AppManager.AppManager.currentActivity(), jObject.get("message").toString());
                } else {
                    // A reply without "message" throws a JSONException here, which is caught and
                    // printed below.
                    Toast.makeText(getContext(adapter), jObject.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Transport or stream errors are shown as the exception's raw toString text.
            Toast.makeText(getContext(adapter), e.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Lets the static nested classes reach the adapter's context for their toasts.
     */
    private static Context getContext(FavoriteTabAdapter adapter) {
        return adapter.context;
    }
}
