/*
 * Binds each first-level reply of a notice to a recycled row: the avatar through AvatarHelper,
 * then the name, formatted time and text. It then rebuilds a small list of second-level reply
 * views under the row, formatted by ReplyCommonUtils. The adapter owns one date format and one
 * avatar helper for all rows.
 */
package com.open.tpcommon.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.notify.NoticeReply2Item;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.ReplyCommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 通知的一级回复: 头像, 昵称, 时间, 内容, 下面预览最多两条二级回复
 */
public class NotifyRe1ListAdapter extends BaseQuickAdapter<NoticeReplyItem> {
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    AvatarHelper avatarHelper = new AvatarHelper();

    public NotifyRe1ListAdapter(List<NoticeReplyItem> data) {
        super(R.layout.open_reply1_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoticeReplyItem data) {
        avatarHelper.initAvatar((SimpleDraweeView) holder.getView(R.id.imgPic), data.getAvatar());
        holder.setText(R.id.textSpeakUserName, data.getNickname());
        holder.setText(R.id.textSpeakTime, format.format(data.getTime()));
        holder.setText(R.id.textSpeakContent, data.getContent());
        // The per-reply action button is always hidden in this list.
        holder.getView(R.id.btn_operate).setVisibility(View.GONE);
        List<NoticeReply2Item> subs = data.getSubReplies();
        int count = subs == null ? 0 : subs.size();
        // With 3 sub-replies, two are previewed and the link appears; with 2 or fewer, the link
        // stays hidden.
        holder.setVisible(R.id.tv_see_more, count > 2);
        LinearLayout ll_reply = holder.getView(R.id.ll_reply);
        // Rows are reused, so views from the previous binding are removed first.
        ll_reply.removeAllViews();
        for (int i = 0; i < count && i < 2; i++) {
            NoticeReply2Item sub = subs.get(i);
            View view = View.inflate(mContext, R.layout.item_reply, null);
            TextView tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            // Ids are passed as strings, and the sub-reply time uses the same format as the row.
            ReplyCommonUtils.initEva(mContext, sub.getFromUserNickName(), String.valueOf(sub.getFromUserId()),
                    sub.getToUserNickName(), String.valueOf(sub.getToUserId()), sub.getContent(),
                    format.format(sub.getTime()), tv_reply);
            ll_reply.addView(view);
        }
    }
}
