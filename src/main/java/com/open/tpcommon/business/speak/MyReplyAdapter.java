/*
 * Binds each Reply in the user's comment list to a row showing the avatar, nickname, formatted
 * time and a level badge. The row then shows either the comment text or a fixed praise line with
 * an icon, and below it one nested view with the sub comment it refers to. The badge level is the
 * same for every row of an adapter, and the isPraise flag chooses the content for all rows at
 * once.
 */
package com.open.tpcommon.business.speak;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.speak.Reply;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tplibrary.common.view.recyclerview.BaseItemDraggableAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.ReplyCommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Classes : 我的评论
 */
public class MyReplyAdapter extends BaseItemDraggableAdapter<Reply> {

    /**
     * Read on each bind, so rows already bound keep their content until they are bound again.
     */
    public boolean isPraise;
    /**
     * One formatter per adapter, used for both the main date and the sub date in year/month/day
     * hour:minute form.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    AvatarHelper avatarHelper = new AvatarHelper();
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int mLevel ;

    public MyReplyAdapter(List<Reply> data) {
        super(R.layout.open_reply1_list_item, data);
    }

    public MyReplyAdapter(List<Reply> data,int level) {
        super(R.layout.open_reply1_list_item, data);
        mLevel = level;
    }


    @Override
    protected void convert(BaseViewHolder holder, Reply item) {
        SimpleDraweeView top_head_sdv = (SimpleDraweeView) holder.getView(R.id.top_head_sdv);
        // An empty or null avatar leaves the view as it was.
        if (!TextUtils.isEmpty(item.getAvatar())){
            avatarHelper.initAvatar(top_head_sdv, item.getAvatar());
        }

        holder.setText(R.id.textSpeakUserName, item.getNickname());
        holder.setText(R.id.textSpeakTime, format.format(item.getDate()));
        // The operate button is hidden on every row.
        holder.setVisible(R.id.btn_operate, false);
        ImageView level_iv = (ImageView) holder.getView(R.id.level_iv);
        level_iv.setImageResource(AvatarLevelUtils.levelRes(mLevel));

        if (isPraise) {
            SpannableString stringBuilder = new SpannableString("给这条帖子送了花*");
            ImageSpan imageSpan = new ImageSpan(mContext, R.mipmap.icon_teacherhome_praise_set);
//设置图片
            stringBuilder.setSpan(imageSpan, 6, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.setText(R.id.textSpeakContent, stringBuilder);

        } else {
            holder.setText(R.id.textSpeakContent, item.getContent());
        }
        LinearLayout ll_reply = (LinearLayout) holder.getView(R.id.ll_reply);
        TextView tv_reply;
        // Rows are recycled, so the nested view is inflated only on the first bind and its
        // TextView is kept in the tag. Later binds read the TextView back instead of adding
        // another child.
        if (ll_reply.getChildCount() == 0) {
            View itemReply = View.inflate(mContext, R.layout.item_reply, null);
            tv_reply = (TextView) itemReply.findViewById(R.id.tv_reply);
            itemReply.setTag(tv_reply);
            ll_reply.addView(itemReply);
        }else {
            tv_reply = (TextView) ll_reply.getChildAt(0).getTag();
        }
        // Only the sub nickname, sub content and sub date come from the item; the other arguments
        // are fixed.
        ReplyCommonUtils.initEva(mContext,item.getSubNickname(), "0", null, null, item.getSubContent(), format.format(item.getSubDate()), tv_reply);

    }

}
