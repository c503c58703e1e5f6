/*
 * Connects the views of an inflated layout to the view fields of a ThirdTabFragment, and later
 * releases them. The constructor looks up each view by resource id inside the given root view and
 * stores it in the matching fragment field. unbind() clears those same fields and the stored
 * target, so the fragment no longer holds views once its view is gone. The constructor must run
 * before unbind(), and unbind() may run only once, because a second call throws
 * IllegalStateException.
 */
package com.garmetra.saybox.fragment.third;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ThirdTabFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled, kept until unbind(); a null value means the bindings
   * are already cleared, and the guard in unbind() relies on that.
   */
  private ThirdTabFragment target;

  /**
   * Each lookup throws an exception when the id is absent from source or the view has a different
   * class; the quoted text names the field in that error, so a layout change shows up here at bind
   * time and not as a later NullPointerException.
   */
  public ThirdTabFragment_ViewBinding(ThirdTabFragment target, View source) {
    this.target = target;

    // The field name keeps its underscore form, as the fragment declares it.
    target.srl_mineinfo = Utils.findRequiredViewAsType(source, R.id.srl_mineinfo, "field 'srl_mineinfo'", SmartRefreshLayout.class);
    target.userhomeQrcode = Utils.findRequiredViewAsType(source, R.id.userhome_qrcode, "field 'userhomeQrcode'", RelativeLayout.class);
    target.mineAvatar = Utils.findRequiredViewAsType(source, R.id.mine_avatar, "field 'mineAvatar'", ImageView.class);
    target.mineNickname = Utils.findRequiredViewAsType(source, R.id.mine_nickname, "field 'mineNickname'", TextView.class);
    target.mineSex = Utils.findRequiredViewAsType(source, R.id.mine_sex, "field 'mineSex'", ImageView.class);
    target.mineUsername = Utils.findRequiredViewAsType(source, R.id.mine_username, "field 'mineUsername'", TextView.class);
    target.userhomeContainer = Utils.findRequiredViewAsType(source, R.id.userhome_container, "field 'userhomeContainer'", LinearLayout.class);
    target.mineWallet = Utils.findRequiredViewAsType(source, R.id.mine_wallet, "field 'mineWallet'", RelativeLayout.class);
    target.dataCenter = Utils.findRequiredViewAsType(source, R.id.data_center, "field 'dataCenter'", RelativeLayout.class);
    target.mineMessage = Utils.findRequiredViewAsType(source, R.id.mine_message, "field 'mineMessage'", RelativeLayout.class);
    target.mineProfile = Utils.findRequiredViewAsType(source, R.id.mine_profile, "field 'mineProfile'", RelativeLayout.class);
    target.mineOpenpro = Utils.findRequiredViewAsType(source, R.id.mine_openpro, "field 'mineOpenpro'", RelativeLayout.class);
    target.helperCenter = Utils.findRequiredViewAsType(source, R.id.helper_center, "field 'helperCenter'", RelativeLayout.class);
    target.mineFeedback = Utils.findRequiredViewAsType(source, R.id.mine_feedback, "field 'mineFeedback'", RelativeLayout.class);
    target.mineSetting = Utils.findRequiredViewAsType(source, R.id.mine_setting, "field 'mineSetting'", RelativeLayout.class);
    // These four lookups use findRequiredView with no class argument, so only the view's presence
    // is checked and the fields receive a plain View.
    target.versionTitleadd = Utils.findRequiredView(source, R.id.version_titleadd, "field 'versionTitleadd'");
    target.qrcodeUnreaddot = Utils.findRequiredView(source, R.id.qrcode_unreaddot, "field 'qrcodeUnreaddot'");
    target.vipcenterUnreaddot = Utils.findRequiredView(source, R.id.vipcenter_unreaddot, "field 'vipcenterUnreaddot'");
    target.datacenterUnreaddot = Utils.findRequiredView(source, R.id.datacenter_unreaddot, "field 'datacenterUnreaddot'");
    target.mineNicenumber = Utils.findRequiredViewAsType(source, R.id.mine_nicenumber, "field 'mineNicenumber'", RelativeLayout.class);
    target.setnewpwdContainer = Utils.findRequiredViewAsType(source, R.id.setnewpwd_container, "field 'setnewpwdContainer'", RelativeLayout.class);
    target.setnewpwdCancel = Utils.findRequiredViewAsType(source, R.id.setnewpwd_cancel, "field 'setnewpwdCancel'", RelativeLayout.class);
    target.minetaskTitle = Utils.findRequiredViewAsType(source, R.id.minetask_title, "field 'minetaskTitle'", TextView.class);
    target.mineTaskcenter = Utils.findRequiredViewAsType(source, R.id.mine_taskcenter, "field 'mineTaskcenter'", RelativeLayout.class);
    target.mineSharetxt = Utils.findRequiredViewAsType(source, R.id.mine_sharetxt, "field 'mineSharetxt'", TextView.class);
    target.mineCardfeed = Utils.findRequiredViewAsType(source, R.id.mine_cardfeed, "field 'mineCardfeed'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is set to null before the views are cleared,
    // so a repeated call sees null and fails at once.
    ThirdTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is set back to null here, so a field added to one list
    // must be added to the other as well.
    target.srl_mineinfo = null;
    target.userhomeQrcode = null;
    target.mineAvatar = null;
    target.mineNickname = null;
    target.mineSex = null;
    target.mineUsername = null;
    target.userhomeContainer = null;
    target.mineWallet = null;
    target.dataCenter = null;
    target.mineMessage = null;
    target.mineProfile = null;
    target.mineOpenpro = null;
    target.helperCenter = null;
    target.mineFeedback = null;
    target.mineSetting = null;
    target.versionTitleadd = null;
    target.qrcodeUnreaddot = null;
    target.vipcenterUnreaddot = null;
    target.datacenterUnreaddot = null;
    target.mineNicenumber = null;
    target.setnewpwdContainer = null;
    target.setnewpwdCancel = null;
    target.minetaskTitle = null;
    target.mineTaskcenter = null;
    target.mineSharetxt = null;
    target.mineCardfeed = null;
  }
}
