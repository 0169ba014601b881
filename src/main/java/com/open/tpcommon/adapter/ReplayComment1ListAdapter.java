/*
 * Binds each first-level comment of a post to a recycled row: avatar, name, text, relative time,
 * like count and liked state. It then rebuilds a preview of second-level comments under the row.
 * The sub views are created in code with the context given at construction. topicId is kept in a
 * protected field and is not read here.
 */
package com.open.tpcommon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.Reply2;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.ReplyCommonUtils;

import java.util.Date;
import java.util.List;

/**
 * 说说详情的一级评论: 头像, 昵称, 赞数, 内容, 时间; 下面预览最多两条二级评论和"共N条回复"
 */
public class ReplayComment1ListAdapter extends BaseQuickAdapter<Reply1> {

    protected Context context;
    protected long topicId;
    private AvatarHelper avatarHelper = new AvatarHelper();

    public ReplayComment1ListAdapter(Context context, List<Reply1> data, long topicId) {
        super(R.layout.h9_reply_comment1_item, data);
        this.context = context;
        this.topicId = topicId;
    }

    @Override
    protected void convert(BaseViewHolder holder, Reply1 reply) {
        avatarHelper.initAvatar((SimpleDraweeView) holder.getView(R.id.top_head_sdv), reply.getAvatar());
        holder.setText(R.id.reply_common_name_tv, reply.getNickname());
        holder.setText(R.id.reply_common_content_tv, reply.getContent());
        holder.setText(R.id.reply_common_date_tv, DateUtils.getTimeFormatText(new Date(reply.getDate())));
        TextView praiseIv = holder.getView(R.id.reply_common_praise_iv);
        praiseIv.setText(String.valueOf(reply.getLikeCount()));
        // Selected only when isLike is 1; any other value counts as not liked.
        praiseIv.setSelected(reply.getIsLike() == 1);

        LinearLayout subLayout = holder.getView(R.id.reply_common_one_sub_layout);
        // Rows are reused, so views from the previous binding are cleared first.
        subLayout.removeAllViews();
        List<Reply2> subs = reply.getSubComment();
        int count = subs == null ? 0 : subs.size();
        // Takes the larger of the loaded replies and the reported count: 2 loaded with a count of
        // 5 gives "共5条回复 >", and 3 loaded with a count of 0 gives 3.
        int total = Math.max(count, reply.getLeaveCommentCount());
        // With no loaded replies the whole area is hidden, including the "more" line.
        subLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < count && i < 2; i++) {
            Reply2 sub = subs.get(i);
            TextView tv = new TextView(context);
            ReplyCommonUtils.initEva(context, sub.getNickname(), String.valueOf(sub.getUserId()), sub.getReplyNickname(),
                    String.valueOf(sub.getReplyUserId()), sub.getContent(), null, tv);
            subLayout.addView(tv);
        }
        if (total > 2) {
            TextView more = new TextView(context);
            more.setText("共" + total + "条回复 >");
            more.setTextColor(context.getResources().getColor(R.color.main_color));
            subLayout.addView(more);
        }
    }
}
