/*
 * Binds saved message records to rows of a draggable list. The record's store-up type picks the
 * content shown: "1" is text, "2" an image thumbnail, "3" a video thumbnail, and "4" or "5" a
 * voice bubble with an optional remark. Once setKeyWord has stored a search term, the sender label
 * and the text are passed through StringFormatUtil with R.color.rong_themeadd to color matches.
 * When fillColor returns null, the plain string is shown instead. Every row then gets its creation
 * time, and the delete and order controls follow the item's show-del flag.
 */
package com.garmetra.saybox.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MessageCareCacheBack;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;

import java.util.List;

public class MsgCareSeaAdapter extends BaseItemDraggableAdapter<MessageCareCacheBack, BaseViewHolder> {
    /**
     * Activity used as the Context for dp2px conversions and for the package name in the voice
     * animation URI; the highlighting and text-width code use the base adapter's mContext instead.
     */
    private Activity mAc;
    /**
     * Search term used for highlighting. The empty string means no search, so each branch compares
     * against "" rather than null; it starts empty, so rows render plainly until setKeyWord is
     * called.
     */
    private String keyword = "";

    public MsgCareSeaAdapter(int layoutResId, List<MessageCareCacheBack> data, Activity mac) {
        super(layoutResId, data);
        this.mAc = mac;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageCareCacheBack item) {
        // All content views are fetched up front because each type branch hides the ones it does
        // not use, and rows are recycled between items of different types.
        TextView tvMessage = helper.getView(R.id.tx_message);
        SimpleDraweeView imgMessage = helper.getView(R.id.img_message);
        RelativeLayout videoContainer = helper.getView(R.id.video_message_container);
        SimpleDraweeView videoMessage = helper.getView(R.id.video_message);
        RelativeLayout voiceContainer = helper.getView(R.id.mutisendhelper_voicecontainer);
        SimpleDraweeView voiceImg = helper.getView(R.id.mutisendhelper_voiceimg);
        TextView voiceTime = helper.getView(R.id.mutisendhelper_voicetime);
        TextView voiceRemark = helper.getView(R.id.voice_message_remark);

        // getStoreUpType must not return null, since equals is called on it. A type outside "1" to
        // "5" touches none of the content views and no sender label.
        if (item.getStoreUpType().equals("1")) {
            imgMessage.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            voiceContainer.setVisibility(View.GONE);
            voiceRemark.setVisibility(View.GONE);

            // Only the text type highlights the message body; the image and video types highlight
            // just the sender, and the voice type highlights the sender and the remark.
            if (!keyword.equals("")) {
                StringFormatUtil sf = new StringFormatUtil(mContext, item.getContent(), keyword, R.color.rong_themeadd).fillColor();
                // A null from fillColor is treated as no usable highlight, and the raw content is
                // set unchanged.
                if (sf != null) {
                    tvMessage.setText(sf.getResult());
                } else {
                    tvMessage.setText(item.getContent());
                }

                // A non-empty remark name takes priority over the source nickname. The same choice
                // is repeated in every type branch, with and without a keyword, so the sender
                // label follows one rule for all types.
                if (!item.getRemarkName().equals("")) {
                    StringFormatUtil sf2 = new StringFormatUtil(mContext, item.getRemarkName(), keyword, R.color.rong_themeadd).fillColor();
                    if (sf2 != null) {
                        helper.setText(R.id.message_sender, sf2.getResult());
                    } else {
                        helper.setText(R.id.message_sender, item.getRemarkName());
                    }
                } else {
                    StringFormatUtil sf3 = new StringFormatUtil(mContext, item.getSourceNickname(), keyword, R.color.rong_themeadd).fillColor();
                    if (sf3 != null) {
                        helper.setText(R.id.message_sender, sf3.getResult());
                    } else {
                        helper.setText(R.id.message_sender, item.getSourceNickname());
                    }
                }

            } else {
                if (!item.getRemarkName().equals("")) {
                    helper.setText(R.id.message_sender, item.getRemarkName());
                } else {
                    helper.setText(R.id.message_sender, item.getSourceNickname());
                }
                tvMessage.setText(item.getContent());
            }

            // The text view is the one content view this branch keeps visible.
            tvMessage.setVisibility(View.VISIBLE);
        } else if (item.getStoreUpType().equals("2")) {
            tvMessage.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            voiceContainer.setVisibility(View.GONE);
            voiceRemark.setVisibility(View.GONE);
            // The thumb string is parsed straight into a Uri, and the SimpleDraweeView loads the
            // image from it.
            imgMessage.setImageURI(Uri.parse(item.getThumb()));
            imgMessage.setVisibility(View.VISIBLE);

            if (!keyword.equals("")) {
                if (!item.getRemarkName().equals("")) {
                    StringFormatUtil sf = new StringFormatUtil(mContext, item.getRemarkName(), keyword, R.color.rong_themeadd).fillColor();
                    if (sf != null) {
                        helper.setText(R.id.message_sender, sf.getResult());
                    } else {
                        helper.setText(R.id.message_sender, item.getRemarkName());
                    }
                } else {
                    StringFormatUtil sf2 = new StringFormatUtil(mContext, item.getSourceNickname(), keyword, R.color.rong_themeadd).fillColor();
                    if (sf2 != null) {
                        helper.setText(R.id.message_sender, sf2.getResult());
                    } else {
                        helper.setText(R.id.message_sender, item.getSourceNickname());
                    }

                }
            } else {
                if (!item.getRemarkName().equals("")) {
                    helper.setText(R.id.message_sender, item.getRemarkName());
                } else {
                    helper.setText(R.id.message_sender, item.getSourceNickname());
                }
            }
        } else if (item.getStoreUpType().equals("3")) {
            tvMessage.setVisibility(View.GONE);
            imgMessage.setVisibility(View.GONE);
            voiceContainer.setVisibility(View.GONE);
            voiceRemark.setVisibility(View.GONE);
            // Video records reuse the thumb field for the still image inside the video container.
            videoMessage.setImageURI(Uri.parse(item.getThumb()));
            videoContainer.setVisibility(View.VISIBLE);

            if (!keyword.equals("")) {
                if (!item.getRemarkName().equals("")) {
                    StringFormatUtil sf = new StringFormatUtil(mContext, item.getRemarkName(), keyword, R.color.rong_themeadd).fillColor();
                    if (sf != null) {
                        helper.setText(R.id.message_sender, sf.getResult());
                    } else {
                        helper.setText(R.id.message_sender, item.getRemarkName());
                    }
                } else {
                    StringFormatUtil sf2 = new StringFormatUtil(mContext, item.getSourceNickname(), keyword, R.color.rong_themeadd).fillColor();
                    if (sf2 != null) {
                        helper.setText(R.id.message_sender, sf2.getResult());
                    } else {
                        helper.setText(R.id.message_sender, item.getSourceNickname());
                    }
                }
            } else {
                if (!item.getRemarkName().equals("")) {
                    helper.setText(R.id.message_sender, item.getRemarkName());
                } else {
                    helper.setText(R.id.message_sender, item.getSourceNickname());
                }
            }
        } else if (item.getStoreUpType().equals("4") || item.getStoreUpType().equals("5")) {
            // Types "4" and "5" take the same path and render the same voice bubble.
            tvMessage.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            imgMessage.setVisibility(View.GONE);
            // The bubble width steps with the recorded length: up to 10 gives 76dp, 11 through 40
            // gives 124dp, and anything longer gives 176dp. Every band is 37dp tall, with a 21dp
            // top and 16dp right margin. For example, a length of 25 fails the first test, passes
            // the second, and gets a 124dp bubble.
            if (item.getVideoTime() <= 10) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(mAc, 76), CommonUtils.dp2px(mAc, 37));
                layoutParams.setMargins(0, CommonUtils.dp2px(mAc, 21), CommonUtils.dp2px(mAc, 16), 0);
                voiceContainer.setLayoutParams(layoutParams);
            } else if (item.getVideoTime() > 10 && item.getVideoTime() <= 40) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(mAc, 124), CommonUtils.dp2px(mAc, 37));
                layoutParams.setMargins(0, CommonUtils.dp2px(mAc, 21), CommonUtils.dp2px(mAc, 16), 0);
                voiceContainer.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(mAc, 176), CommonUtils.dp2px(mAc, 37));
                layoutParams.setMargins(0, CommonUtils.dp2px(mAc, 21), CommonUtils.dp2px(mAc, 16), 0);
                voiceContainer.setLayoutParams(layoutParams);
            }

            // A show-play-anim value of 1 installs a Fresco controller that autoplays an animation
            // addressed by an android.resource URI built from the package name. Any other value
            // shows the static white voice icon.
            if (item.getShowPlayAnim() == 1) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        // 设置Uri
                        .setUri(Uri.parse("android.resource://" + mAc.getPackageName() +
                                "/2131820583"))
                        // 开始自动播放动画
                        .setAutoPlayAnimations(true)
                        .build();
                voiceImg.setController(draweeController);
            } else {
                voiceImg.setImageResource(R.mipmap.icon_voice_whtie);
            }
            // The length is followed by a double-quote character, so 25 renders as 25 and then
            // that mark.
            voiceTime.setText(item.getVideoTime() + "\"");
            voiceContainer.setVisibility(View.VISIBLE);

            // For voice records the content field is the remark. It goes through StringFormatUtil
            // whatever the keyword, and it is hidden when the content is empty.
            if (!item.getContent().equals("")) {
                StringFormatUtil sf = new StringFormatUtil(mContext, item.getContent(), keyword, R.color.rong_themeadd).fillColor();
                if (sf != null) {
                    voiceRemark.setText(sf.getResult());
                } else {
                    voiceRemark.setText(item.getContent());
                }

                voiceRemark.setVisibility(View.VISIBLE);
            } else {
                voiceRemark.setVisibility(View.GONE);
            }

            if (!keyword.equals("")) {
                if (!item.getRemarkName().equals("")) {
                    StringFormatUtil sf = new StringFormatUtil(mContext, item.getRemarkName(), keyword, R.color.rong_themeadd).fillColor();
                    if (sf != null) {
                        helper.setText(R.id.message_sender, sf.getResult());
                    } else {
                        helper.setText(R.id.message_sender, item.getRemarkName());
                    }
                } else {
                    StringFormatUtil sf2 = new StringFormatUtil(mContext, item.getSourceNickname(), keyword, R.color.rong_themeadd).fillColor();
                    if (sf2 != null) {
                        helper.setText(R.id.message_sender, sf2.getResult());
                    } else {
                        helper.setText(R.id.message_sender, item.getSourceNickname());
                    }
                }
            } else {
                if (!item.getRemarkName().equals("")) {
                    helper.setText(R.id.message_sender, item.getRemarkName());
                } else {
                    helper.setText(R.id.message_sender, item.getSourceNickname());
                }
            }
        }
        // The creation time is set for every row, whatever its type.
        helper.setText(R.id.message_createdAt, item.getCreatedAt());

        RelativeLayout delView = helper.getView(R.id.msgcare_del);
        ImageView orderView = helper.getView(R.id.msgcare_order);

        // A show-del value of 1 narrows the text view from 314dp to 200dp to make room for the
        // delete and order controls. Any other value restores the wide text and hides both
        // controls.
        if (item.getIsShowDel() == 1) {
            tvMessage.getLayoutParams().width = CommonUtils.dip2px(mContext, 200);
            delView.setVisibility(View.VISIBLE);
            orderView.setVisibility(View.VISIBLE);
        } else {
            tvMessage.getLayoutParams().width = CommonUtils.dip2px(mContext, 314);
            delView.setVisibility(View.GONE);
            orderView.setVisibility(View.GONE);
        }

        // Registers the voice container for the adapter's child-click callback on every row,
        // including rows where the container is hidden.
        helper.addOnClickListener(R.id.mutisendhelper_voicecontainer);
    }

    /**
     * Only stores the term. Rows already on screen keep their old highlighting until the adapter
     * is told to redraw them.
     */
    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

}
