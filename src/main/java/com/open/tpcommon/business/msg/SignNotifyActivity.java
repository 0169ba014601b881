/*
 * Shows the sign-notification list: a paged list of messages, each with a sender's avatar,
 * nickname and level, typed as CLAZZNOTICE, CLAZZHOMEWORK, WRONGTITLE or TOPIC. SecretaryActivity
 * extends it. onCreate sets the layout and calls initView, which builds the RecyclerView, a
 * load-more container shared with the presenter, the row adapter and the pull-to-refresh callback,
 * then requests the first page. updateList ends the refresh and redraws all rows. Taps route by
 * type to a detail screen, gated by isExitClazz. Homework opened from here reports its row
 * position back so that row's status can be set to 0.
 */
package com.open.tpcommon.business.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.business.homework.HomeworkDetailActivity;
import com.open.tpcommon.business.homework.HomeworkListActivity;
import com.open.tpcommon.business.notify.ClazzNotifyDetailActivity;
import com.open.tpcommon.factory.bean.IndexBean;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.msg.MsgDetailsBean;
import com.open.tpcommon.factory.bean.msg.MsgNotifyBean;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(SignNotifyPresenter.class)
public class SignNotifyActivity extends BaseActivity<SignNotifyPresenter> {
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<MsgNotifyBean> mAdapter;
    /**
     * This backing list is shared by the adapter and the load-more container; onActivityResult
     * edits its entries in place by position.
     */
    protected List<MsgNotifyBean> mList;
    /**
     * The row binder uses this to load avatars; subclasses create their own.
     */
    protected AvatarHelper mAvatarHelper;
    /**
     * This is the request code for opening homework detail, and it is matched again in
     * onActivityResult.
     */
    public static int RESULTCODE_HOMEWORK=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up msg_recycerview in it.
        setContentView(R.layout.activity_msg_notify_layout);
        initView();
    }

    protected void setTitle(){
        initTitleText("\u7b7e\u6536\u901a\u77e5");
    }
    /**
     * Subclasses may replace the whole setup, as SecretaryActivity does.
     */
    protected void initView() {
        setTitle();
        mRecyclerView= (RecyclerView) findViewById(R.id.msg_recycerview);
        mList=new ArrayList<>();
        mAvatarHelper=new AvatarHelper();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final LoadMoreContainer loadMore=new OpenLoadMoreDefault(this,mList);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getList();
            }
        });
        // The presenter holds this container so the refresh callback can reset its pager's page
        // number.
        getPresenter().loadMoreDefault= (OpenLoadMoreDefault) loadMore;
        mAdapter=new BaseQuickAdapter<MsgNotifyBean>(R.layout.msg_item, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final MsgNotifyBean item) {
                SimpleDraweeView avatar_header_sdv = (SimpleDraweeView) helper.getView(R.id.top_head_sdv);
                TextView title_tv = (TextView) helper.getView(R.id.msg_notify_title_tv);
                TextView date_tv = (TextView) helper.getView(R.id.msg_notify_date_tv);
                TextView remidcontent_tv = (TextView) helper.getView(R.id.msg_notify_remidcontent_tv);
                TextView type_tv = (TextView) helper.getView(R.id.msg_notify_type_tv);
                TextView content_tv = (TextView) helper.getView(R.id.msg_notify_content_tv);
                ImageView imgflag_iv = (ImageView) helper.getView(R.id.top_flag_iv);
                ImageView msg_notify_level_iv = (ImageView) helper.getView(R.id.level_iv);
                // The level icon resource is chosen from the sender's user level.
                msg_notify_level_iv.setImageResource(AvatarLevelUtils.levelRes(item.getUserLevel()));
                int isOfficial = item.getIsManager();
                // isManager equal to 1 marks an official sender: red title and a visible flag. Any
                // other value resets the colour and hides the flag, so recycled rows do not keep
                // them.
                if (isOfficial == 1) {
                    title_tv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_red));
                    imgflag_iv.setImageResource(R.mipmap.speak_official_img);
                    imgflag_iv.setVisibility(View.VISIBLE);
                }else{
                    title_tv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
                    imgflag_iv.setVisibility(View.GONE);
                }
                mAvatarHelper.initAvatar(avatar_header_sdv, item.getAvatar());
                title_tv.setText(item.getUserNickname());
                date_tv.setText(DateUtils.getTimeFormatDayText(new Date(item.getCreateDate())));
                remidcontent_tv.setText(item.getRemindContent());
                String msgType_str = item.getType();
                String msgType_text="";
                // Only the four known types get a label. For any other type msgType_text stays
                // empty and type_tv is left unchanged.
                if("CLAZZNOTICE".equals(msgType_str)){
                    msgType_text=getResources().getString(R.string.msg_notify_notice);
                }else if("CLAZZHOMEWORK".equals(msgType_str)){
                    msgType_text=getResources().getString(R.string.msg_notify_homework);
                }else if("WRONGTITLE".equals(msgType_str)){
                    msgType_text=getResources().getString(R.string.wrong_title);
                }else if("TOPIC".equals(msgType_str)){
                    msgType_text=getResources().getString(R.string.topic);
                }
                if(!TextUtils.isEmpty(msgType_text)){
                    type_tv.setText(msgType_text);
                }
                content_tv.setText(item.getContent());
            }
        };

        mAdapter.setLoadMoreContainer(loadMore);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MsgNotifyBean item=mAdapter.getData().get(position);
                String type=item.getType();
                MsgDetailsBean details=item.getDetails();
                long identification=0;
                long clazzId=0;
                // All three ids stay 0 when the item has no details.
                int crowdId=0;
                if(details!=null){
                    identification=details.getDetailsId();
                    clazzId=details.getClazzId();
                    crowdId=details.getCrowdId();
                }
                if("CLAZZNOTICE".equals(type)){
                    boolean exitClazz=isExitClazz(clazzId);
                    if(exitClazz){
                        Intent intent=new Intent(SignNotifyActivity.this, ClazzNotifyDetailActivity.class);
                        intent.putExtra("params1", (int) identification);
                        startActivity(intent);
                    }else{
                        ToastUtils.show(SignNotifyActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                    }
                }else if("CLAZZHOMEWORK".equals(type)){
                    boolean exitClazz=isExitClazz(clazzId);
                    if(exitClazz){
                        int status=item.getStatus();
                        // Status 0 triggers the deleted-homework hint instead of opening the
                        // detail. onActivityResult below sets a row to 0.
                        if(status==0){
                            ToastUtils.show(SignNotifyActivity.this,getResources().getString(R.string.delete_homework_hint));
                        }else{
                            Intent intent=new Intent(SignNotifyActivity.this, HomeworkDetailActivity.class);
                            intent.putExtra("params1", clazzId);
                            intent.putExtra("params2", identification);
                            intent.putExtra("params3", position);
                            // The homework detail is opened for a result, so it can send back the
                            // row position, which goes out as params3.
                            startActivityForResult(intent,RESULTCODE_HOMEWORK);
                        }
                    }else{
                        ToastUtils.show(SignNotifyActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                    }
                }else if("WRONGTITLE".equals(type)){
                    boolean exitClazz=isExitClazz(clazzId);
                    if(exitClazz){
                        Bundle bundle=new Bundle();
                        // The wrong-title screen gets the id, the row position, and a pager number
                        // and comment flag both fixed at 0.
                        bundle.putInt("identification",(int)identification);
                        bundle.putInt("currentPosition",position);
                        bundle.putInt("currentPagerNum",0);
                        bundle.putInt("isComment",0);
                        Router.build("playWrongActivity").with(bundle).go(SignNotifyActivity.this);
                    }else{
                        ToastUtils.show(SignNotifyActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                    }
                }else if("TOPIC".equals(type)){
                    boolean exitClazz=isExitClazz(clazzId);
                    // Topics also open without class membership when crowdId is 1 or 2.
                    if(exitClazz || crowdId==1 || crowdId==2){
                        Bundle speakBundle=new Bundle();
                        speakBundle.putInt("params2",(int)identification);
                        Router.build("speakDetailNewActivity").with(speakBundle).go(SignNotifyActivity.this);
                    }else{
                        ToastUtils.show(SignNotifyActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                    }
                }
            }
        });

        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String o) {
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getList();
            }
        });
        getList();
    }

    protected void getList(){
        // request type of the sign notification list
        getPresenter().getList(99);
    }

    /**
     * Stops the pull-to-refresh indicator and rebinds every row from mList.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Reads the cached IndexBean and scans its class list for a matching identification, stopping
     * at the first match. It returns false when nothing is cached or the list is null or empty.
     * Example: with cached classes 3 and 7, clazzId 7 gives true and clazzId 0 gives false.
     */
    protected boolean isExitClazz(long clazzId){
        boolean hasClazz=false;
        IndexBean indexBean=PreferencesHelper.getInstance().getBean(IndexBean.class);
        if(indexBean!=null){
            List<IndexClazzBean> clazzList=indexBean.getClazzs();
            if(clazzList!=null && !clazzList.isEmpty()){
                for (int i = 0; i < clazzList.size(); i++) {
                    if(clazzList.get(i).getIdentification()==clazzId){
                        hasClazz=true;
                        break;
                    }
                }
            }
        }
        return hasClazz;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This acts only on the homework request with the detail screen's
        // RESULTCODE_HOMEWORK_DETAIL result and non-null data. params1 carries back a row
        // position, defaulting to 0.
        if (requestCode == RESULTCODE_HOMEWORK && resultCode == HomeworkListActivity.RESULTCODE_HOMEWORK_DETAIL && data != null) {
            int current_position=data.getIntExtra("params1",0);
            MsgNotifyBean homeWorkBean=mList.get(current_position);
            // Setting status 0 makes the next tap on this row show the deleted hint instead of
            // reopening it; notifyItemChanged redraws only that row.
            homeWorkBean.setStatus(0);
            mAdapter.notifyItemChanged(current_position);
        }
    }
}
