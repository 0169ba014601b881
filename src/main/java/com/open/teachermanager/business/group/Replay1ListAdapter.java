/*
 * Shows one top-level reply (Reply1) per row, with avatar, nickname, formatted time, content and a
 * report button. Under it, a preview of at most the first two sub-replies is inflated into the
 * ll_reply container. A "see more" view is shown when there is more than one sub-reply. The report
 * button reads the row's Reply1 from the view tag and passes its comment id, together with the
 * topicId given at construction, to a CircleCommonHelper that is created lazily during binding.
 */
package com.open.teachermanager.business.group;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.utils.CircleCommonHelper;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.Reply2;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.ReplyCommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class Replay1ListAdapter extends BaseQuickAdapter<Reply1> {
    /**
     * One formatter is shared by every row, for both the reply time and each sub-reply time, in
     * year/month/day hour:minute form.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    AvatarHelper avatarHelper = new AvatarHelper();
    int topicId;

    public Replay1ListAdapter(List<Reply1> datas,int topicId) {
        super(R.layout.open_reply1_list_item, datas);
        this.topicId = topicId;
    }

    @Override
    protected void convert(BaseViewHolder holder, Reply1 data) {
        SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.imgPic);
        avatarHelper.initAvatar(sdv,data.getAvatar());
        holder.setText(R.id.textSpeakUserName, data.getNickname());
        holder.setText(R.id.textSpeakTime, format.format(data.getDate()));
        holder.setImageResource(R.id.btn_operate, R.mipmap.open_report);
        holder.setText(R.id.textSpeakContent, data.getContent());
        List<Reply2> datas = data.getSubComment();
        LinearLayout ll_replay = (LinearLayout) holder.getView(R.id.ll_reply);
        // The marker appears only with two or more sub-replies; with exactly one it stays hidden.
        if(datas.size()>1){
            holder.setVisible(R.id.tv_see_more,true);
        }else{
            holder.setVisible(R.id.tv_see_more,false);
        }
        // A recycled row still holds the previous item's sub-reply views, so they are cleared
        // before inflating; otherwise previews would pile up on each bind.
        ll_replay.removeAllViews();
        // Stops at the smaller of the list size and 2: with 5 sub-replies only indices 0 and 1 are
        // rendered, with 1 only index 0.
        for(int i=0;(i<datas.size())&&(i<2);i++){
            View view = View.inflate(mContext,R.layout.item_reply,null);
            TextView tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            ll_replay.addView(view);
            Reply2 data1 = datas.get(i);
            ReplyCommonUtils.initEva(mContext,data1.getNickname(),String.valueOf(data1.getUserId()),data1.getReplyNickname(),
                    String.valueOf(data1.getReplyUserId()),data1.getContent(),format.format(data1.getDate()),
                    tv_reply);
            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // The helper is created on first bind so that operateClick, which can only fire on a bound
        // row, always finds it set.
        if(circleCommonHelper==null){
            circleCommonHelper = new CircleCommonHelper();
        }
        View view_operate = holder.getView(R.id.btn_operate);
        // One listener is shared by all rows, so the tag is what tells it which reply was pressed.
        view_operate.setTag(data);
        view_operate.setOnClickListener(operateClick);

    }
    CircleCommonHelper circleCommonHelper;
    View.OnClickListener operateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Reply1 reply1 = (Reply1) v.getTag();
            // mContext is cast to Activity, so the adapter must run with an Activity context.
            circleCommonHelper.report((Activity)mContext,reply1.getCommentId(),topicId);
        }
    };
}
