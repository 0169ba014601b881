/*
 * Shows the secretary reminder list. It reuses the sign-notification screen's presenter, class
 * check and refresh handling, but replaces that screen's row layout, click routing and request
 * type. The parent's onCreate calls initView. This class overrides initView without calling super,
 * so it builds its own list, load-more container and adapter, and hands the container to the
 * presenter. Refresh, load-more and the first load all go through the overridden getList. Tapping
 * a row opens a class notice or homework detail when the class is still cached, or opens an
 * activity page in a routed browser screen with a link built from the cached user and class.
 */
package com.open.tpcommon.business.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.open.tpcommon.R;
import com.open.tpcommon.business.homework.HomeworkDetailActivity;
import com.open.tpcommon.business.notify.ClazzNotifyDetailActivity;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.msg.MsgDetailsBean;
import com.open.tpcommon.factory.bean.msg.MsgNotifyBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class SecretaryActivity extends SignNotifyActivity {
    /**
     * getSimpleName() is resolved at run time, so the tag names the concrete class of the
     * instance.
     */
    private String TAG=getClass().getSimpleName();
    @Override
    protected void setTitle() {
        initTitleText("\u5c0f\u79d8\u63d0\u9192");
    }

    @Override
    protected void initView() {
        // The parent's initView is never called, so the title must be set here; the call resolves
        // to this class's setTitle.
        setTitle();
        mRecyclerView= (RecyclerView) findViewById(R.id.msg_recycerview);
        mList=new ArrayList<>();
        mAvatarHelper=new AvatarHelper();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The container and the adapter are built on the same mList instance. Scrolling to the end
        // fires onLoadMore, which requests the next page through getList.
        final LoadMoreContainer loadMore=new OpenLoadMoreDefault(this,mList);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getList();
            }
        });
        // The presenter keeps this container so it can reach its pager. The refresh callback below
        // resets pageNumber through this same reference. The cast holds because the object was
        // created as an OpenLoadMoreDefault.
        getPresenter().loadMoreDefault= (OpenLoadMoreDefault) loadMore;
        mAdapter=new BaseQuickAdapter<MsgNotifyBean>(R.layout.msg_secretary_item, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final MsgNotifyBean item) {
                TextView title_tv = (TextView) helper.getView(R.id.msg_secretary_title_tv);
                TextView date_tv = (TextView) helper.getView(R.id.msg_secretary_date_tv);
                TextView remidcontent_tv= (TextView) helper.getView(R.id.msg_secretary_content_tv);
                TextView subtitle_tv = (TextView) helper.getView(R.id.msg_secretary_subtitle_tv);

                title_tv.setText(item.getTitle());
                // createDate is used as epoch milliseconds, as the Date(long) constructor expects.
                date_tv.setText(DateUtils.getTimeFormatDayText(new Date(item.getCreateDate())));

                String remidcontent_str = item.getContent();
                // Rows are recycled, so visibility is set on both branches; without the GONE
                // branch, an item with no content would keep the previous item's text.
                // TextUtils.isEmpty treats null and "" alike.
                if(!TextUtils.isEmpty(remidcontent_str)){
                    remidcontent_tv.setText(remidcontent_str);
                    remidcontent_tv.setVisibility(View.VISIBLE);
                }else{
                    remidcontent_tv.setVisibility(View.GONE);
                }

                String subtitle_str=item.getSubTitle();
                if(!TextUtils.isEmpty(subtitle_str)){
                    subtitle_tv.setText(subtitle_str);
                    subtitle_tv.setVisibility(View.VISIBLE);
                }else{
                    subtitle_tv.setVisibility(View.GONE);
                }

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
                // Both ids stay 0 when the item has no details, so the class check then looks for
                // a cached class whose id is 0.
                long identification=0;
                long clazzId=0;
                if(details!=null){
                    identification=details.getDetailsId();
                    clazzId=details.getClazzId();
                }
                if("CLAZZNOTICE".equals(type)){
                    // Notices and homework open only while their class is in the cached class
                    // list; otherwise a hint toast is shown and nothing opens.
                    boolean exitClazz=isExitClazz(clazzId);
                    if(exitClazz){
                        Intent intent=new Intent(SecretaryActivity.this, ClazzNotifyDetailActivity.class);
                        // The notice detail screen takes the id as an int.
                        intent.putExtra("params1", (int) identification);
                        startActivity(intent);
                    }else{
                        ToastUtils.show(SecretaryActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                    }
                }else if("CLAZZHOMEWORK".equals(type)){
                    boolean exitClazz=isExitClazz(clazzId);
                    if(exitClazz){
                        Intent intent=new Intent(SecretaryActivity.this, HomeworkDetailActivity.class);
                        intent.putExtra("params1", clazzId);
                        intent.putExtra("params2", identification);
                        intent.putExtra("params3", position);
                        // This uses plain startActivity, unlike the parent, so no result comes
                        // back to onActivityResult and the row's status is never changed from
                        // here.
                        startActivity(intent);
                    }else{
                        ToastUtils.show(SecretaryActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                    }
                }else if("ACTIVITY".equals(type)){
                    String title=item.getTitle();
                    String content=item.getContent();
                    String picLinkUrl=item.getPicLinkUrl();
                    String picUrl=item.getPicUrl();
                    String picShareUrl=item.getPicShareUrl();
                    // The cached user and current class are read from preferences. Either may be
                    // null, and its query values then stay empty strings.
                    UserInfoResponse userInfoResult=PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                    IndexClazzBean currentIndexClazzBean=PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
                    String activeId="";
                    String token="";
                    String clazzId_modify="";
                    if(userInfoResult!=null){
                        token=userInfoResult.getToken();
                        UserInfoBean userInfoBean=userInfoResult.getUser();
                        if(userInfoBean!=null){
                            activeId=""+userInfoBean.getIdentification();
                        }
                    }
                    if(currentIndexClazzBean!=null){
                        clazzId_modify=""+currentIndexClazzBean.getIdentification();
                    }
                    // Example: picLinkUrl "p?a=1", user id 12, token "t" and class 3 give
                    // "p?a=1&uid=12&token=t&clazzId=3". With nothing cached the result is
                    // "p?a=1&uid=&token=&clazzId=". Each parameter is joined with '&', so
                    // picLinkUrl must already hold a query string.
                    String linkUrl=picLinkUrl+"&uid="+activeId+"&token="+token+"&clazzId="+clazzId_modify;
                    LogUtil.i(TAG,"dialog_activities_tv linkUrl = "+picLinkUrl);

                    // The activity is wrapped as an ActivitiesBean with a single picture entry of
                    // type ACTSHARE. That entry carries the built link, the share URL and the
                    // picture URL.
                    ActivitiesBean activitiesBean=new ActivitiesBean();
                    activitiesBean.setTitle(title);
                    activitiesBean.setContent(content);
                    List<ActivitiesBean.PicListBean> picList=new ArrayList<ActivitiesBean.PicListBean>();
                    // PicListBean is an inner class, so it is created through the outer bean
                    // instance.
                    ActivitiesBean.PicListBean picBean=activitiesBean.new PicListBean();
                    picBean.setType("ACTSHARE");
                    picBean.setPicLinkUrl(linkUrl);
                    picBean.setPicShareUrl(picShareUrl);
                    picBean.setPicUrl(picUrl);
                    picList.add(picBean);
                    activitiesBean.setPicList(picList);
                    Bundle activitiesBundle=new Bundle();
                    activitiesBundle.putString("params1",linkUrl);
                    activitiesBundle.putSerializable("params3", currentIndexClazzBean);
                    activitiesBundle.putSerializable("params4", activitiesBean);
                    // The screen is reached by its registered router name and gets the link, the
                    // current class and the bean. Any other message type is ignored on tap.
                    Router.build("activitiesBrowserActivity").with(activitiesBundle).go(SecretaryActivity.this);
                }
            }
        });

        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String o) {
                // Pull-to-refresh resets the shared pager to page 1 before requesting again.
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getList();
            }
        });
        // This is the first load when the screen opens.
        getList();
    }

    @Override
    protected void getList() {
        // request type of the secretary reminder list
        getPresenter().getList(96);
    }
}
