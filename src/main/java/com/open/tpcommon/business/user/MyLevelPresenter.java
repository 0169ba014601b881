/*
 * Supplies the level screen with its integral rules from the server and derives the level display
 * from data cached in preferences. onCreate registers request id 11, whose observable factory
 * reads mIntegralRuleRequest. getIntegralRuleList therefore sets that field before calling start.
 * On success, the callback splits the response into three groups and passes them to the activity.
 * The other methods read the ServerConstant level table and the UserInfoResponse from
 * PreferencesHelper. From these they find the current level by comparing the integral with each
 * level's lower limit, build the chart points, and choose the level icon.
 */
package com.open.tpcommon.business.user;

import android.os.Bundle;

import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.IntegralruleBean;
import com.open.tpcommon.factory.bean.IntegralruleList;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.factory.bean.system.UserLevelBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.common.view.FlowChart;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class MyLevelPresenter extends CommonPresenter<MyLevelActivity> {

    /**
     * Rebuilt on every getIntegralRuleList call and read only when the registered factory runs, so
     * it is null before the first call.
     */
    private BaseRequest mIntegralRuleRequest;


    private static final int REQUEST_USER_INTEGRAL_LIST = 11;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The request registered here is run by start(REQUEST_USER_INTEGRAL_LIST) in
        // getIntegralRuleList.
        this.restartableFirst(REQUEST_USER_INTEGRAL_LIST,
                new Func0<Observable<OpenResponse<IntegralruleList>>>() {
                    @Override
                    public Observable<OpenResponse<IntegralruleList>> call() {
                        return HttpMethods.getInstance().getCommonServerAPI()
                                .getIntegralruleList(mIntegralRuleRequest);
                    }
                },
                new NetCallBack<MyLevelActivity, IntegralruleList>() {
                    @Override
                    public void callBack(MyLevelActivity myLevelActivity, IntegralruleList integralruleList) {
                        // The activity is called for normal, then special, then other groups; a
                        // null or empty group hides its section there.
                        List<IntegralruleBean> specicl = integralruleList.getSPECICL();
                        List<IntegralruleBean> noermal = integralruleList.getNOERMAL();
                        List<IntegralruleBean> orther = integralruleList.getORTHER();
                        myLevelActivity.onNoermalSucceed(noermal);
                        myLevelActivity.onSpeciclSucceed(specicl);
                        myLevelActivity.onOrtherSucceed(orther);
                    }
                },
                new BaseToastNetError());
    }

    //获取积分规则
    public void getIntegralRuleList(){
        // The request carries an empty BaseRequestBean as its params.
        mIntegralRuleRequest = new BaseRequest();
        BaseRequestBean requestBean = new BaseRequestBean();
        mIntegralRuleRequest.setParams(requestBean);
        start(REQUEST_USER_INTEGRAL_LIST);
    }

    //获取用户等级列表
    public List<UserLevelBean> getUserLevelList() {
        // Returns null when no ServerConstant is cached; every caller here treats null and an
        // empty list the same way.
        ServerConstant levelBeen = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if (levelBeen == null) {
            return null;
        }
        return levelBeen.getUserLevel();
    }

    /**
     * Scans from the last entry backward and returns the first level whose lower limit is at most
     * the given value; getUserLevel passes the integral. With lower limits 0, 100 and 300 and a
     * value of 150, it skips 300, matches 100 and returns the second level. A value below every
     * lower limit gives null.
     */
    public UserLevelBean getCurrentLevel(long oldLevel) {
        List<UserLevelBean> userLevelList = getUserLevelList();
        if (userLevelList == null || userLevelList.isEmpty()) {
            return null;
        }
        for (int i = userLevelList.size() - 1; i > -1; i--) {
            UserLevelBean bean = userLevelList.get(i);
            if (oldLevel >= bean.getLowerlimit()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Matches on exact value; scanning from the end means the last entry wins if two levels share
     * a value.
     */
    public UserLevelBean getNextLevel(int nextLevel) {
        List<UserLevelBean> userLevelList = getUserLevelList();
        if (userLevelList == null || userLevelList.isEmpty()) {
            return null;
        }
        for (int i = userLevelList.size() - 1; i > -1; i--) {
            //从最后一个开始找
            UserLevelBean bean = userLevelList.get(i);
            int value = bean.getValue();
            if (nextLevel == value) {
                return bean;
            }
        }
        return null;
    }

    //获取用户积分
    public long getUserIntegral(){
        UserInfoResponse response = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (null != response){
            // Integral from the cached response, cast to long with truncation; 0 when nothing is
            // cached.
            return (long) response.getIntegral();
        }
        return 0;
    }

    public UserInfoBean getUserInfo() {
        UserInfoResponse response = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (response == null) {
            return null;
        }
        UserInfoBean user = response.getUser();
        return user;
    }

    public int getUserLevel(){
        UserLevelBean currentLevel = getCurrentLevel(getUserIntegral());
        if (null != currentLevel){
            return currentLevel.getValue();
        }
        // Falls back to 1 when there is no level table or the integral is below every lower limit.
        return 1;
    }

    /**
     * Builds one chart point per level, with the value on top, the lower limit below and the upper
     * limit, all as strings. A final "?" point is added whose upper limit copies the last level's
     * lower limit. For example, if the last level has lower limit 5000, the extra point gets
     * "5000". With no table, the list is empty and has no "?" point.
     */
    protected List<FlowChart> getFlowChart() {
        List<UserLevelBean> list = getUserLevelList();
        List<FlowChart> flowCharts = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return flowCharts;
        }
        for (int i = 0; i < list.size(); i++) {
            UserLevelBean levelBean = list.get(i);
            FlowChart chart = new FlowChart();
            chart.setTopName(levelBean.getValue()+"");
            chart.setBottomName(levelBean.getLowerlimit()+"");
            chart.setUpperlimit(levelBean.getUpperlimit()+"");
            flowCharts.add(chart);
        }
        FlowChart chart = new FlowChart();
        chart.setTopName("?");
        chart.setBottomName("?");
        chart.setUpperlimit(flowCharts.get(flowCharts.size() - 1).getBottomName());
        flowCharts.add(chart);

        return flowCharts;
    }

    /**
     * Level values 1 to 10 map to their own icons, and any other value gets the level 1 icon.
     */
    public int getLevelRes() {
        int userLevel = getUserLevel();
        if (userLevel == 1){
            return R.mipmap.level_icon_1;
        }else if (userLevel == 2){
            return R.mipmap.level_icon_2;
        }else if (userLevel == 3){
            return R.mipmap.level_icon_3;
        }else if (userLevel == 4){
            return R.mipmap.level_icon_4;
        }else if (userLevel == 5){
            return R.mipmap.level_icon_5;
        }else if (userLevel == 6){
            return R.mipmap.level_icon_6;
        }else if (userLevel == 7){
            return R.mipmap.level_icon_7;
        }else if (userLevel == 8){
            return R.mipmap.level_icon_8;
        }else if (userLevel == 9){
            return R.mipmap.level_icon_9;
        }else if (userLevel == 10){
            return R.mipmap.level_icon_10;
        }else {
            return R.mipmap.level_icon_1;
        }
    }



}
