/*
 * Base presenter for paged lists of speak posts driven by an OpenLoadMoreDefault pager. Subclasses
 * supply the network call through onCall and refresh their view through updateList. getSpeakList
 * stores request parameters in the pager and starts request 99, whose factory wraps the pager's
 * current state at start time. A cached response is fed to loadCache before the network result
 * (CacheType.Before). A success reorders the leading run of hot posts by score before handing the
 * page to the pager, and an error calls updateList with null. loadMoreDefault must be set before
 * any request, since every callback dereferences it.
 */
package com.open.tpcommon.business.speak;

import android.os.Bundle;
import android.util.Log;

import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tpcommon.factory.bean.speak.SpeakTypeListRequest;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.CacheAble;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

abstract public class SpeakBasePresenter<View> extends CommentAndLikePresenter<View> {
    private String TAG = getClass().getSimpleName();

    /**
     * Shared pager: holds the request parameters and receives loaded, cached and failed pages.
     */
    public OpenLoadMoreDefault<SpeakListRequest,BroadSpeak> loadMoreDefault;

    public void setLoadMoreDefault(OpenLoadMoreDefault loadMoreDefault) {
        this.loadMoreDefault = loadMoreDefault;
    }

    public final int REQUEST_LIST = 99;

    /**
     * Subclasses return the page request built from the pager wrapper.
     */
    abstract public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> basePagerRequest);

    /**
     * Called after both success and error; listBean is null on error.
     */
    abstract public void updateList(View view, BroadSpeakListBean listBean);

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(
                REQUEST_LIST,
                new Func0<Observable<OpenResponse<BroadSpeakListBean>>>() {
                    @Override
                    public Observable<OpenResponse<BroadSpeakListBean>> call() {
                        BaseRequest<PagerAble<SpeakListRequest>> basePagerRequest = new BaseRequest<>();
                        // Built anew on each start, so it carries the pager's current page and
                        // parameters.
                        basePagerRequest.setParams(loadMoreDefault.pagerAble);
                        return onCall(basePagerRequest);
                    }
                }, new NetCallBack<View, BroadSpeakListBean>() {
                    @Override
                    public void callBack(View view, BroadSpeakListBean broadSpeakListBean) {
                        LogUtil.i(TAG, "REQUEST_LIST NetCallBack call");
                        if (broadSpeakListBean != null) {
                            loadMoreDefault.fixNumAndClear();
                            // Only the first contiguous run of hot posts is taken, already sorted
                            // by score.
                            List<BroadSpeak> hotList = getHotList(broadSpeakListBean.getPager());
                            if(!hotList.isEmpty()) {
                                // Writes the sorted hot posts back into the page's hot slots in
                                // place, leaving other posts where they were.
                                List<BroadSpeak> resultList = sortList(broadSpeakListBean.getPager(),hotList);
                                loadMoreDefault.loadMoreFinish(resultList);
                            } else {
                                loadMoreDefault.loadMoreFinish(broadSpeakListBean.getPager());
                            }
                            updateList(view, broadSpeakListBean);
                        }
                    }
                }, new BaseToastNetError<View>() {
                    @Override
                    public void call(View view, Throwable throwable) {
                        super.call(view, throwable);
                        loadMoreDefault.loadMoreError();
                        updateList(view, null);
                        LogUtil.i(TAG, "REQUEST_LIST BaseToastNetError call");
                    }
                }, CacheAble.CacheType.Before, new Action2<View, OpenResponse>() {
                    @Override
                    public void call(View view, OpenResponse o) {
                        LogUtil.i(TAG, "REQUEST_LIST CacheAble call");
                        try {
                            // A missing cache or null pager throws NullPointerException, which is
                            // caught and logged so the network request still proceeds.
                            BroadSpeakListBean broadSpeakListBean = (BroadSpeakListBean) o.parseBean(BroadSpeakListBean.class);
                            loadMoreDefault.loadCache(broadSpeakListBean.getPager());
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Log.e("onion", "NullPointerException" + e);

                        }
                    }
                }
        );
    }

    /**
     * Requests posts for the current user only; does nothing when app settings are unavailable.
     */
    public void getSpeakList() {
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        if(appSettingOption != null) {
            SpeakListRequest speakListRequest = new SpeakListRequest();
            speakListRequest.setUserId(appSettingOption.getUid());
            loadMoreDefault.pagerAble.setParam(speakListRequest);
            start(REQUEST_LIST);
        }
    }

    /**
     * Variant filtered by study section and course, for subclasses.
     */
    protected void getSpeakList(int sectionGradeId,int subjectId) {
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        if(appSettingOption != null) {
            SpeakTypeListRequest speakTypeListRequest = new SpeakTypeListRequest();
            speakTypeListRequest.setUserId(appSettingOption.getUid());
            speakTypeListRequest.setStudySectionId(sectionGradeId);
            speakTypeListRequest.setCourseId(subjectId);
            loadMoreDefault.pagerAble.setParam(speakTypeListRequest);
            start(REQUEST_LIST);
        }
    }

    /**
     * Builds six fixed sample posts with set scores, times and hot flags, and logs them.
     */
    private List<BroadSpeak> getTestList() {
        BroadSpeak broadSpeak1 = new BroadSpeak();
        broadSpeak1.setScore(40.2f);
        broadSpeak1.setDateTime(1545105098000l);
        broadSpeak1.setHotStatus(0);

        BroadSpeak broadSpeak2 = new BroadSpeak();
        broadSpeak2.setScore(41.2f);
        broadSpeak2.setDateTime(1545105098000l);
        broadSpeak2.setHotStatus(1);

        BroadSpeak broadSpeak3 = new BroadSpeak();
        broadSpeak3.setScore(42.2f);
        broadSpeak3.setDateTime(1545105098000l);
        broadSpeak3.setHotStatus(1);

        BroadSpeak broadSpeak4 = new BroadSpeak();
        broadSpeak4.setScore(43.2f);
        broadSpeak4.setDateTime(1545105098000l);
        broadSpeak4.setHotStatus(1);

        BroadSpeak broadSpeak5 = new BroadSpeak();
        broadSpeak5.setScore(43.2f);
        broadSpeak5.setDateTime(1545105099000l);
        broadSpeak5.setHotStatus(1);

        BroadSpeak broadSpeak6 = new BroadSpeak();
        broadSpeak6.setScore(45.2f);
        broadSpeak6.setDateTime(1545105098000l);
        broadSpeak6.setHotStatus(1);

        List<BroadSpeak> broadSpeaks2 = new ArrayList<>();
        broadSpeaks2.add(broadSpeak1);
        broadSpeaks2.add(broadSpeak2);
        broadSpeaks2.add(broadSpeak3);
        broadSpeaks2.add(broadSpeak4);
        broadSpeaks2.add(broadSpeak5);
        broadSpeaks2.add(broadSpeak6);

        for(int i = 0; i < broadSpeaks2.size(); i++) {
            LogUtil.i(TAG, "TestList Score = " + broadSpeaks2.get(i).getScore() + " dateTime = " + broadSpeaks2.get(i).getDateTime());
        }
        return broadSpeaks2;
    }

    /**
     * 获取hot列表
     * @param speakList
     * @return
     */
    private List<BroadSpeak> getHotList(List<BroadSpeak> speakList) {
        // Collects hot posts (status 1) from the start, skipping non-hot posts until the first hot
        // one. It stops at the first non-hot post after that, e.g. statuses [0, 1, 1, 0, 1] yield
        // only items 1 and 2.
        List<BroadSpeak> hotList = new ArrayList<>();
        if(speakList != null && !speakList.isEmpty()) {
            for(int i = 0; i < speakList.size(); i++) {
                BroadSpeak broadSpeak = speakList.get(i);
                if(broadSpeak.getHotStatus() == 1) {
                    hotList.add(broadSpeak);
                } else {
                    if(!hotList.isEmpty()) {
                        break;
                    }
                }
            }
        }

        if(!hotList.isEmpty()) {
            List<BroadSpeak> resultList = sortHotList(hotList);
            return resultList;
        } else {
            return hotList;
        }
    }

    /**
     * hot排序
     * @param hotList
     * @return
     */
    private List<BroadSpeak> sortHotList(List<BroadSpeak> hotList) {
        // Sorts in place by score, highest first: returning 1 when the second score is larger puts
        // it ahead. For example, 40.2, 43.2, 41.2 become 43.2, 41.2, 40.2. Collections.sort is
        // stable, so equal scores keep their input order.
        Collections.sort(hotList, new Comparator<BroadSpeak>() {
            /*
             * int compare(BroadSpeak o1, BroadSpeak o2) 返回一个基本类型的整型，
             * 返回负数表示：o1 小于o2，
             * 返回0 表示：o1和o2相等，
             * 返回正数表示：o1大于o2。
             */
            public int compare(BroadSpeak broadSpeak1, BroadSpeak broadSpeak2) {
                float score1 = broadSpeak1.getScore();
                float score2 = broadSpeak2.getScore();
                float result = score2 - score1;
                if(result > 0) {
                    return 1;
                } else if(result < 0){
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return hotList;
    }

    /**
     * hot排序,按时间先后
     * @param hotList
     * @return
     */
    private List<BroadSpeak> sortHotListForDate(List<BroadSpeak> hotList) {
        // Same pattern ordered by dateTime, newest first.
        Collections.sort(hotList, new Comparator<BroadSpeak>() {
            /*
             * int compare(BroadSpeak o1, BroadSpeak o2) 返回一个基本类型的整型，
             * 返回负数表示：o1 小于o2，
             * 返回0 表示：o1和o2相等，
             * 返回正数表示：o1大于o2。
             */
            public int compare(BroadSpeak broadSpeak1, BroadSpeak broadSpeak2) {
                long date1 = broadSpeak1.getDateTime();
                long date2 = broadSpeak2.getDateTime();
                float result =  date2 - date1;
                if(result > 0) {
                    return 1;
                } else if(result < 0){
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return hotList;
    }

    /**
     * Replaces hot-status posts in page order with the next sorted hot post, and stops once every
     * hot post is placed. For example, page [A(0), B(1), C(1), D(0)] with sorted hot [C, B]
     * becomes [A, C, B, D]. The page list is changed in place and returned.
     */
    private List<BroadSpeak> sortList(List<BroadSpeak> allList, List<BroadSpeak> hotList) {
        if(hotList != null && !hotList.isEmpty()) {
            if(allList != null && !allList.isEmpty()) {
                int index = 0;
                for(int i = 0; i < allList.size(); i++) {
                    if(index < hotList.size()) {
                        BroadSpeak broadSpeak = allList.get(i);
                        if(broadSpeak.getHotStatus() == 1) {
                            if(index < hotList.size()) {
                                broadSpeak = hotList.get(index);
                            }
                            index++;
                            allList.set(i,broadSpeak);
                        }
                    } else {
                        break;
                    }
                }
            }
            return allList;
        } else {
            return allList;
        }
    }

    /**
     * Comment and like results need no view update here; both hooks are empty.
     */
    @Override
    public void addCommentCallView(View view, OpenResponse openResponse) {
    }

    ;
    @Override
    public void likeCallView(View view, OpenResponse openResponse) {
    }
}
