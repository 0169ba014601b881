/*
 * Binds each BroadSpeak into one list row, choosing between two layouts. A flayType of 1 fills the
 * wrong-question section, which has a GIF cover, a play view and like, comment and browse counts.
 * Any other flayType fills the common section, which shows either a tappable video thumbnail or a
 * nine-picture grid and has a report button. The report button on every row shares the
 * operateClick listener, which reads its item from the view tag and uses the CircleCommonHelper
 * that convert creates lazily. Subclasses can adjust a bound row through onConvert, which runs
 * last.
 */
package com.open.teachermanager.business.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.utils.CircleCommonHelper;
import com.open.tpcommon.business.play.PlayerShortActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.base.FrecoFactory;
import com.open.tplibrary.common.view.PlayImageView;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.GroupUtils;
import com.open.tplibrary.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class SpeakListAdapter extends BaseQuickAdapter<BroadSpeak> {
    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Renders the speak's dateTime as four-digit year, month and day, then hour and minute on a
     * 24-hour clock.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * A single helper fills both avatar views: the row header and the wrong-question section.
     */
    AvatarHelper avatarHelper = new AvatarHelper();

    /**
     * The single item layout holds both the common and the wrong-question sections, and convert
     * shows one and hides the other on every bind.
     */
    public SpeakListAdapter(List<BroadSpeak> data) {
        super(R.layout.open_speak_list_item, data);
    }

    /**
     * Public switch that a caller can set; when false, convert skips GroupUtils.setCrowdName.
     */
    public boolean isNeedShowCrowdName = true;

    /**
     * Both branches set the visibility of the common section, the wrong section, the hot counter,
     * the video layout, the grid and the report button. A recycled row therefore never keeps the
     * previous item's layout.
     */
    @Override
    protected void convert(BaseViewHolder holder, BroadSpeak broadSpeak) {
        // Exactly 1 selects the wrong-question section; 0 or any other value selects the common
        // section.
        int flayType = broadSpeak.getFlayType();

        SimpleDraweeView imag = holder.getView(R.id.imgPic);
        avatarHelper.initAvatar(imag, broadSpeak.getAvatar());

        holder.setText(R.id.textSpeakUserName, broadSpeak.getUserNickname());
        holder.setText(R.id.textSpeakTime, format.format(broadSpeak.dateTime));
        // 是否显示班级名字
        if (isNeedShowCrowdName) {
            // Passes the time TextView, so the crowd name is applied to the same view that was
            // just given the formatted time.
            GroupUtils.setCrowdName(broadSpeak.crowdType, broadSpeak.crowdExtId,
                    broadSpeak.getCrowdName(), holder.getView(R.id.textSpeakTime));
        }
        // 是否置顶
        holder.setVisible(R.id.btn_operate, broadSpeak.getIsTop() == 1);

        TextView imgComment = holder.getView(R.id.imgComment);
        TextView imgSupport = holder.getView(R.id.imgSupport);
        RelativeLayout vViderLayout = holder.getView(R.id.video_layout);
        LinearLayout speak_common_layout = holder.getView(R.id.speak_common_layout);
        LinearLayout speak_wrong_layout = holder.getView(R.id.speak_wrong_layout);
        PlayImageView wrong_play_iv = holder.getView(R.id.wrong_play_iv);
        SimpleDraweeView wrong_imgPic = holder.getView(R.id.wrong_imgPic);
        TextView wrong_name_tv = holder.getView(R.id.wrong_name_tv);
        TextView wrong_find_tv = holder.getView(R.id.wrong_find_tv);
        TextView wrong_content_tv = holder.getView(R.id.wrong_content_tv);
        FrameLayout wrongGifLayout = holder.getView(R.id.wrong_gif_layout);
        SimpleDraweeView wrongGifView = holder.getView(R.id.wrong_gif);

        NineGridView mGridview = holder.getView(R.id.gv_pic);

        TextView textSpeakContent = holder.getView(R.id.textSpeakContent);
        // The line cap is set before the text, so long posts are cut to six lines in the list.
        textSpeakContent.setMaxLines(6);

        textSpeakContent.setText(broadSpeak.getContent());
        View imgReport = holder.getView(R.id.imgReport);
        TextView tv_hot = holder.getView(R.id.hot_tv);

        if (flayType == 1) {// 错题
            speak_common_layout.setVisibility(View.GONE);
            vViderLayout.setVisibility(View.GONE);
            mGridview.setVisibility(View.GONE);
            imgReport.setVisibility(View.GONE);

            tv_hot.setVisibility(View.VISIBLE);
            speak_wrong_layout.setVisibility(View.VISIBLE);
            // The shown count adds the real and initial likes, so 3 likes plus an initial 10
            // displays "13". The button is selected only when hasLike is 1.
            imgSupport.setText(String.valueOf(broadSpeak.getLikeCount() + broadSpeak.getInitLikeCount()));
            imgSupport.setSelected(broadSpeak.getHasLike() == 1);
            // Wrong-question rows read commentCount, likeCount and hasLike. Common rows read
            // reviewCount, supportCount and isLike instead.
            imgComment.setText(String.valueOf(broadSpeak.getCommentCount()));
            tv_hot.setText(broadSpeak.getBrowseCount() + "");
            //设置视频封面
            String gigUrl = broadSpeak.getSnapGif();
            LogUtil.i(TAG, "gigUrl = " + gigUrl);
            // A null or empty GIF URL hides the whole GIF frame rather than leaving an empty
            // drawee visible.
            if (!TextUtils.isEmpty(gigUrl)) {
                // Auto-play makes an animated GIF start as soon as Fresco has loaded it, without a
                // tap.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(gigUrl))
                        .setAutoPlayAnimations(true)
                        .build();
                wrongGifView.setController(controller);
                wrongGifLayout.setVisibility(View.VISIBLE);
            } else {
                wrongGifLayout.setVisibility(View.GONE);
            }

            avatarHelper.initAvatar(wrong_imgPic, broadSpeak.getAvatar());
            wrong_name_tv.setText(broadSpeak.getNickname());
            wrong_content_tv.setText(broadSpeak.getContent());
            // Only the first picture's thumbnail is used, and only when the list is non-null and
            // non-empty.
            if (broadSpeak.getPictures() != null && broadSpeak.getPictures().size() > 0) {

                ImageLoader.getInstance().displayImage(broadSpeak.getPictures().get(0).getThu_url(), wrong_play_iv);
            }
            wrong_play_iv.setTimeText(broadSpeak.getVideoTime());// 视频时长
            // The zip URL is stored as the play view's tag.
            wrong_play_iv.setTag(broadSpeak.getZipUrl());// 小视频的地址
        } else {
            // This is the common-layout branch for every flayType other than 1.
            imgComment.setText(String.valueOf(broadSpeak.getReviewCount()));
            tv_hot.setVisibility(View.GONE);
            speak_wrong_layout.setVisibility(View.GONE);
            speak_common_layout.setVisibility(View.VISIBLE);
            imgSupport.setText(String.valueOf(broadSpeak.getSupportCount()));
            imgSupport.setSelected(broadSpeak.isLike == 1);

            imgReport.setVisibility(View.VISIBLE);

            // The item itself goes into the tag, so the one shared operateClick listener can tell
            // which row's topic to report.
            imgReport.setTag(broadSpeak);
            imgReport.setOnClickListener(operateClick);
            // "VIDEO" is matched case-sensitively, and a null type falls through to the picture
            // branch.
            if ("VIDEO".equals(broadSpeak.getType())) {
                vViderLayout.setVisibility(View.VISIBLE);
                mGridview.setVisibility(View.GONE);
                SimpleDraweeView iv_img = vViderLayout.findViewById(R.id.iv_img);
                TextView video_time = vViderLayout.findViewById(R.id.video_time);
                if (broadSpeak.getVideoPic() != null) {
                    String thu_url = broadSpeak.getVideoPic().thu_url;

                    LogUtil.i(TAG, "mThumbPath thu_url adapter = " + thu_url);

                    FrecoFactory.getInstance().disPlay(iv_img, thu_url);
                } else {
                    // With no cover, an empty URI is still passed so the image slot is given a new
                    // value instead of keeping a recycled row's picture.
                    FrecoFactory.getInstance().disPlay(iv_img, "");
                }

                video_time.setText(broadSpeak.getVideoTime());// 视频时长
                iv_img.setTag(broadSpeak.getVideoUrl());// 小视频的地址
                // A new listener is made on each bind so it captures this row's broadSpeak. It
                // sends the video URL as "params1" and the thumbnail as "params3", which is an
                // empty string when there is no cover.
                iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mVideoUrl = broadSpeak.getVideoUrl();
                        String mThumbPath = "";
                        if (broadSpeak.getVideoPic() != null) {
                            mThumbPath = broadSpeak.getVideoPic().thu_url;
                            LogUtil.i(TAG, "mThumbPath thu_url adapter = " + mThumbPath);
                        }
                        Intent intent = new Intent(mContext, PlayerShortActivity.class);
                        intent.putExtra("params1", mVideoUrl);
                        intent.putExtra("params3", mThumbPath);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // The grid shows only when there is at least one picture, and a fresh
                // NineGridViewClickAdapter is built for each bind.
                List<ImageInfo> imgInfos = broadSpeak.getAttachPic();
                vViderLayout.setVisibility(View.GONE);
                if (imgInfos != null && !imgInfos.isEmpty()) {
                    mGridview.setVisibility(View.VISIBLE);
                    NineGridViewClickAdapter adap = new NineGridViewClickAdapter(mContext, imgInfos);

                    mGridview.setAdapter(adap);
                } else {
                    mGridview.setVisibility(View.GONE);
                }
            }
        }

        // operateClick is attached only inside convert, and by then this helper has been created,
        // so a report tap always finds it set.
        if (circleCommonHelper == null) {
            circleCommonHelper = new CircleCommonHelper();
        }

        // Runs after all default binding, so an override of onConvert can change anything set
        // above.
        onConvert(holder, broadSpeak);
    }

    /**
     * Empty hook for subclasses, called at the end of each convert with the same holder and item.
     */
    protected void onConvert(BaseViewHolder holder, BroadSpeak item) {

    }

    CircleCommonHelper circleCommonHelper;
    View.OnClickListener operateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set in convert to this row's BroadSpeak.
            BroadSpeak broadSpeak = (BroadSpeak) v.getTag();
            // mContext is cast to Activity, so the adapter must be attached from an Activity
            // context. Only the topic id is sent, with null as the second argument.
            circleCommonHelper.report((Activity) mContext, null, broadSpeak.getTopicId());
        }
    };

    //点击视频播放按钮
    View.OnClickListener previewVideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {// 去播放视频
            // Reads the video URL from the clicked view's tag and, unlike the thumbnail listener
            // in convert, sends no "params3" thumbnail.
            String mVideoUrl = (String) v.getTag();
            Intent intent = new Intent(mContext, PlayerShortActivity.class);
            intent.putExtra("params1", mVideoUrl);
            mContext.startActivity(intent);
        }
    };
}
