package com.open.teachermanager.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseFragment;
import com.open.teachermanager.business.main.fragment.MessagePresenter;
import com.open.teachermanager.factory.bean.message.NoticeRemindPointBean;
import com.open.tpcommon.business.msg.CommentActivity;
import com.open.tpcommon.business.msg.PraiseActivity;
import com.open.tpcommon.business.msg.SecretaryActivity;
import com.open.tpcommon.business.msg.SignNotifyActivity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.LogUtil;

/**
 * Message tab. It shows a red dot for class notices, comments and likes, and a number for system
 * messages. The counts are fetched again on every resume.
 */
@RequiresPresenter(MessagePresenter.class)
public class MessageFragment extends BaseFragment<MessagePresenter> {

    View ll_reply,ll_prase,ll_system;
    LinearLayout sign_layout;
    View iv_point_sign,iv_point_comment,iv_point_like;
    int clazzCount = 0;
    private LinearLayout msg_sign_layout;
    View msg_sign_line;
    private TextView tv_system_uncount;
    /**
     * Each result code is its request code plus one, for example 200 and 201. Codes in this list
     * must stay distinct so a returning screen can be told apart.
     */
    public static int REQUESTCODE_COMMENT_NOTIFY = 200;
    public static int REQUESTCODE_PRAISE_NOTIFY = 300;
    public static int REQUESTCODE_SECRETARY_NOTIFY = 100;
    public static int REQUESTCODE_SIGN_NOTIFY = 400;
    public static int RESULTCODE_COMMENT_NOTIFY = 201;
    public static int RESULTCODE_PRAISE_NOTIFY = 301;
    public static int RESULTCODE_SECRETARY_NOTIFY = 101;
    public static int RESULTCODE_SIGN_NOTIFY = 401;
    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_msg_index;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in the constructor because getView() is only
        // non-null after the layout is created. updatePoint relies on these fields being bound.
        ll_reply = getView().findViewById(R.id.ll_reply);
        ll_prase = getView().findViewById(R.id.ll_prase);
        sign_layout = (LinearLayout) getView().findViewById(R.id.sign_layout);
        ll_system = getView().findViewById(R.id.ll_system);
        iv_point_sign = getView().findViewById(R.id.iv_point_sign);
        iv_point_comment = getView().findViewById(R.id.iv_point_comment);
        iv_point_like = getView().findViewById(R.id.iv_point_like);
        tv_system_uncount =  (TextView) getView().findViewById(R.id.tv_system_uncount);

        msg_sign_line = getView().findViewById(R.id.msg_sign_line);
        msg_sign_layout = (LinearLayout) getView().findViewById(R.id.msg_sign_layout);
        // The sign section and its divider are forced visible in code, whatever the layout file
        // sets.
        msg_sign_layout.setVisibility(View.VISIBLE);
        msg_sign_line.setVisibility(View.VISIBLE);

        ll_prase.setOnClickListener(onClickListener);
        ll_reply.setOnClickListener(onClickListener);
        ll_system.setOnClickListener(onClickListener);
        sign_layout.setOnClickListener(onClickListener);
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_reply:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_msg_comments_click));
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                startActivityForResult(intent, REQUESTCODE_COMMENT_NOTIFY);
                break;
                case R.id.ll_prase:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_msg_praise_click));
                Intent intent2 = new Intent(getActivity(), PraiseActivity.class);
                startActivityForResult(intent2, REQUESTCODE_PRAISE_NOTIFY);
                break;
                case R.id.ll_system:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_SystemMessage_click));
                    Intent intent3 = new Intent(getActivity(), SecretaryActivity.class);
                    startActivityForResult(intent3, REQUESTCODE_SECRETARY_NOTIFY);
                    break;
                case R.id.sign_layout:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_msg_Classinform_click));
                    Intent intent4 = new Intent(getActivity(), SignNotifyActivity.class);
                    startActivityForResult(intent4, REQUESTCODE_SIGN_NOTIFY);
                    break;
            }
        }
    };


    /**
     * Each category dot is visible only for a count above zero. The system count is shown as a
     * number label instead of a dot.
     */
    public void updatePoint(NoticeRemindPointBean pointBean) {
        clazzCount = pointBean.getClazzCount();
        long clazzPoint = pointBean.getCLAZZNOTICE();
        long commentPoint = pointBean.getCOMMENT();
        long likePoint = pointBean.getLIKE();

        long systemPoint = pointBean.getSYSTEM();

        if(clazzPoint >0) {
            iv_point_sign.setVisibility(View.VISIBLE);
        }else {
            iv_point_sign.setVisibility(View.GONE);
        }
        if(commentPoint>0){
            iv_point_comment.setVisibility(View.VISIBLE);
        }else {
            iv_point_comment.setVisibility(View.GONE);
        }
        if(likePoint>0){
            iv_point_like.setVisibility(View.VISIBLE);
        }else {
            iv_point_like.setVisibility(View.GONE);
        }

        // All four counts feed the badge on tab 1 of the host, so the host must be MainActivity.
        // For example, comment 2 with every other count 0 shows the badge.
        if(clazzPoint+ commentPoint+ likePoint+systemPoint>0){
            ((MainActivity)getActivity()).updatePoint(1,View.VISIBLE);
        }else {
            ((MainActivity)getActivity()).updatePoint(1,View.GONE);
        }

        updateUnreadLabel(systemPoint);
    }

    /**
     * update unread message count
     */
    public void updateUnreadLabel(long count) {
        LogUtil.e(count+"==count");
        if (count > 0) {
            // Counts above 99 are capped in the label. 150 shows "99+", 42 shows "42", and 0 or
            // less hides the label.
            if(count>99){
                tv_system_uncount.setText(99+"+");
            }else {
                tv_system_uncount.setText(count + "");
            }
            tv_system_uncount.setVisibility(View.VISIBLE);
        } else {
            tv_system_uncount.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume refreshes the dots after returning from any of the lists
        // opened above.
        getPresenter().getNoticePoint();
    }

}
