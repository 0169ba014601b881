package com.open.teachermanager.business.group;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.factory.bean.wrongq.WrongComment;
import com.open.teachermanager.utils.CircleCommonHelper;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.ReplyCommonUtils;
import com.open.tplibrary.utils.StrUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Binds each WrongComment into a reply row showing the avatar, nickname, date and content. Below
 * that it shows at most two sub-replies, which ReplyCommonUtils formats into freshly inflated
 * TextViews. A "see more" label appears whenever there is more than one sub-reply. The
 * operateClick listener reports a reply using topicId and circleCommonHelper.
 */
public class WrongReplayAdapter extends BaseQuickAdapter<WrongComment> {

    CircleCommonHelper circleCommonHelper;
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    AvatarHelper avatarHelper = new AvatarHelper();
    /**
     * Passed as the topic argument when a reply is reported; it defaults to 0.
     */
    int topicId;

    public WrongReplayAdapter(List<WrongComment> data) {
        super(R.layout.open_reply1_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WrongComment be) {

        SimpleDraweeView imag = holder.getView(R.id.imgPic);
        avatarHelper.initAvatar(imag, be.getAvatar());

        holder.setText(R.id.textSpeakUserName, be.getNickname());
        holder.setText(R.id.textSpeakTime, StrUtils.getYYMMDD(be.getCreateDate()));
        // INVISIBLE rather than GONE keeps the button's space, so the header layout stays aligned.
        holder.getView(R.id.btn_operate).setVisibility(View.INVISIBLE);

        holder.setText(R.id.textSpeakContent, be.getContent());
        List<WrongComment.SubComments> subCommentses= be.getSubComments();
        LinearLayout ll_reply = holder.getView(R.id.ll_reply);

        // The label shows for two or more sub-replies, so with exactly two both are listed and
        // "see more" is still visible.
        if (subCommentses.size() > 1) {
            holder.setVisible(R.id.tv_see_more, true);
        } else {
            holder.setVisible(R.id.tv_see_more, false);
        }
        //初始化item...动态给LL布局添加TV
        ll_reply.removeAllViews();
        TextView tv_reply = null;
        // Stops at two entries: five sub-replies bind only indexes 0 and 1.
        for (int i = 0; i < subCommentses.size()&&i<2; i++) {
            View view = View.inflate(mContext, R.layout.item_reply, null);
            tv_reply = view.findViewById(R.id.tv_reply);
            ll_reply.addView(view);
            WrongComment.SubComments subComments = subCommentses.get(i);
            // User ids are passed as strings, and the date is shortened with getYYMMDD like the
            // row header.
            ReplyCommonUtils.initEva(mContext, subComments.getNickname(), String.valueOf(subComments.getUserId()),
                    subComments.getReplyUsername(),String.valueOf(subComments.getReplyUserId()),subComments.getContent(),StrUtils.getYYMMDD(subComments.getCreateDate()),tv_reply);
            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    View.OnClickListener operateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects a Reply1 in the tag and an Activity context; the report is sent with the
            // comment id and topicId.
            Reply1 reply = (Reply1) v.getTag();
            circleCommonHelper.report((Activity) mContext, reply.getCommentId(), topicId);
        }
    };
}
