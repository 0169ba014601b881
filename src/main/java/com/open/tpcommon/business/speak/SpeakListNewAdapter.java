/*
 * Binds BroadSpeak posts to rows built from speak_item_layout. For each row, convert picks the
 * level icon, the top or hot flag and the manager or medal badge, then fills in the text, time and
 * counts. It next shows either a video preview that opens PlayerShortActivity or a nine-image
 * grid, sets the crowd name when isNeedShowCrowdName is true, and finally calls the empty
 * onConvert hook for subclasses. Constructor arguments fix mLevel and mType for every row: a
 * non-zero level replaces each item's own level, and a non-zero type hides the badge.
 */
package com.open.tpcommon.business.speak;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.business.play.PlayerShortActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.FrecoFactory;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.GroupUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class SpeakListNewAdapter extends BaseQuickAdapter<BroadSpeak> {
    private String TAG = this.getClass().getSimpleName();
    public Context mContext;
    private SimpleDateFormat mFormat;
    private AvatarHelper mAvatarHelper;
    /**
     * Zero, the default from the two shorter constructors, keeps the per-row badge; any other
     * value hides it after the badge logic has run.
     */
    private int mType;
    /**
     * Zero means each row uses its item's own user level.
     */
    private int mLevel;

    /**
     * Public switch, true by default; when it is false, the crowd name view is left as the layout
     * or an earlier bind set it.
     */
    public boolean isNeedShowCrowdName = true;

    public SpeakListNewAdapter(Context context, List<BroadSpeak> data) {
        super(R.layout.speak_item_layout,data);
        mContext = context;
        init();
    }

    public SpeakListNewAdapter(Context context, List<BroadSpeak> data,int type) {
        super(R.layout.speak_item_layout,data);
        mContext = context;
        mType = type;
        init();
    }

    /**
     * The type argument is stored in mType, and the level argument in mLevel.
     */
    public SpeakListNewAdapter(Context context,List<BroadSpeak> data,int level,int type) {
        super(R.layout.speak_item_layout,data);
        mContext = context;
        mLevel = level;
        mType = type;
        init();
    }

    private void init() {
        // The pattern gives year/month/day followed by 24-hour hours and minutes, in the default
        // locale, and is used for every row's time.
        mFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        mAvatarHelper = new AvatarHelper();
    }

    @Override
    protected void convert(BaseViewHolder helper, final BroadSpeak item) {
        ImageView hotImage = helper.getView(R.id.speak_item_flag_iv);

        SimpleDraweeView headSdv = helper.getView(R.id.top_head_sdv);
        TextView nickNameTv = helper.getView(R.id.top_name_tv);
        ImageView manageFlagIv = helper.getView(R.id.top_flag_iv);
        TextView timeTv = helper.getView(R.id.top_date_tv);
        TextView contentTv = helper.getView(R.id.speak_center_content_tv);
        NineGridView gridView = helper.getView(R.id.speak_center_gridview);
        FrameLayout videoLayout = helper.getView(R.id.speak_center_video_layout);
        TextView praiseNumTv = helper.getView(R.id.speak_bottom_praise_tv);
        TextView commentNumTv = helper.getView(R.id.speak_bottom_comment_tv);
        ImageView levelLv = helper.getView(R.id.level_iv);

        // Example: an adapter built with level 3 shows levelRes(3) on every row, while with level
        // 0 a row whose user level is 5 shows levelRes(5).
        if (mLevel != 0){
            levelLv.setImageResource(AvatarLevelUtils.levelRes(mLevel));
        } else {
            levelLv.setImageResource(AvatarLevelUtils.levelRes(item.getUserLevel()));
        }

        // Top outranks hot, so an item with isTop 1 and hotStatus 1 gets the top image; the GONE
        // branch matters because rows are reused.
        if (item.getIsTop() == 1) {
            hotImage.setVisibility(View.VISIBLE);
            hotImage.setImageResource(R.mipmap.speak_top_img);
        }else if (item.getHotStatus() == 1) {
            hotImage.setVisibility(View.VISIBLE);
            hotImage.setImageResource(R.mipmap.speak_hot_img);
        } else {
            hotImage.setVisibility(View.GONE);
        }

        // Every branch sets colour, enabled state and visibility, since a recycled row may still
        // carry another post's badge; setEnabled(false) stops a click listener left over from a
        // medal row from firing, because a disabled view does not dispatch clicks.
        if (item.getIsManager() == 1){
            nickNameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_red));
            manageFlagIv.setImageResource(R.mipmap.speak_official_img);
            manageFlagIv.setVisibility(View.VISIBLE);
            manageFlagIv.setEnabled(false);
        }else if (item.getUserTopicMedal() == 1){
            nickNameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
            manageFlagIv.setImageResource(R.mipmap.speak_badge_img);
            manageFlagIv.setVisibility(View.VISIBLE);
            manageFlagIv.setEnabled(true);
            manageFlagIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(mContext,mContext.getResources().getString(R.string.speak_badge_top_hint));
                }
            });
        }else{
            nickNameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
            manageFlagIv.setEnabled(false);
            manageFlagIv.setVisibility(View.GONE);
        }
        // Applied after the branches, so a non-zero mType hides even the official badge.
        if (mType != 0){
            manageFlagIv.setVisibility(View.GONE);
        }

        //头像
        mAvatarHelper.initAvatar(headSdv, item.getAvatar());
        //昵称
        nickNameTv.setText(item.getUserNickname());
        //发布时间
        timeTv.setText(mFormat.format(item.dateTime));
        //帖子内容-文本
        contentTv.setText(item.getContent());
        // Long post text is capped at six lines in the list.
        contentTv.setMaxLines(6);

        praiseNumTv.setText(String.valueOf(item.getSupportCount()));
        // The selected state marks the praise view as liked only when isLike is exactly 1.
        praiseNumTv.setSelected(item.isLike == 1);
        commentNumTv.setText(String.valueOf(item.getReviewCount()));

        // Only the exact string VIDEO selects the video layout; any other type, including null,
        // goes to the image grid.
        if ("VIDEO".equals(item.getType())) {
            gridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            SimpleDraweeView previewSdv = helper.getView(R.id.speak_center_video_thum_sdv);
            ImageView playImage = helper.getView(R.id.speak_center_video_play_iv);
            TextView timeTV = helper.getView(R.id.speak_center_video_time_tv);
            String thumbnailUrl = "";

            if (item.getVideoPic() != null) {
                thumbnailUrl = item.getVideoPic().thu_url;
                FrecoFactory.getInstance().disPlay(previewSdv, thumbnailUrl);
            } else {
                FrecoFactory.getInstance().disPlay(previewSdv, "");
            }
            timeTV.setText(item.getVideoTime());
            // The URL is kept as a String tag, the form that previewVideo casts back from getTag.
            previewSdv.setTag(item.getVideoUrl());
            previewSdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the item captured at bind time, so each click plays this row's
                    // video; the thumbnail extra stays empty when the item has no videoPic.
                    String videoUrl = item.getVideoUrl();
                    String mThumbPath = "";
                    if (item.getVideoPic() != null) {
                        mThumbPath = item.getVideoPic().thu_url;
                        LogUtil.i(TAG,"mThumbPath thu_url adapter = " + mThumbPath );
                    }

                    Intent intent = new Intent(mContext, PlayerShortActivity.class);
                    intent.putExtra("params1", videoUrl);
                    intent.putExtra("params3", mThumbPath);
                    mContext.startActivity(intent);
                }
            });

        } else {
            List<ImageInfo> imageInfo = item.getAttachPic();
            videoLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // The grid appears only for a non-null, non-empty list, with a new
            // NineGridViewClickAdapter on each bind; otherwise it is hidden.
            if (imageInfo != null && !imageInfo.isEmpty()) {
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            } else {
                gridView.setVisibility(View.GONE);
            }
        }
        if (isNeedShowCrowdName){
            GroupUtils.setCrowdName(item.crowdType,item.crowdExtId,item.getCrowdName(),helper.getView(R.id.textSpeakTime));
        }
        // Runs last, so an override can change anything set above.
        onConvert(helper,item);
    }

    protected void onConvert(BaseViewHolder helper, BroadSpeak item){

    }

    /**
     * Starts PlayerShortActivity with the clicked view's tag as params1 and no thumbnail extra.
     */
    View.OnClickListener previewVideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String videoPath = (String) v.getTag();
            Intent intent = new Intent(mContext, PlayerShortActivity.class);
            intent.putExtra("params1", videoPath);
            mContext.startActivity(intent);
        }
    };

}
