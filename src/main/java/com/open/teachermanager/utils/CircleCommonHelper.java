/*
 * Shows a bottom popup offering a report action and sends the report to the server. report()
 * builds the popup with a click handler, closes the keyboard and shows it over the activity.
 * Tapping pop_xi checks the network, fills a ReportRequest with both ids and the current user, and
 * posts it through the server API on an IO thread, with results shown as toasts on the main
 * thread.
 */
package com.open.teachermanager.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tplibrary.common.view.MyPopWindow;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.NetUtils;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.ToastUtils;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CircleCommonHelper {
    /**
     * Replaced on each report() call; the handler dismisses through this field, so it refers to
     * the newest popup.
     */
    MyPopWindow pop;
    /**
     * messageId becomes the request's topic id and replyID its comment id.
     */
    public void report(Activity activity, Integer replyID, long messageId){
        pop = new MyPopWindow(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_xi:
                        // Dismissed first, so the popup closes even when nothing is sent.
                        pop.dismiss();
                        // A network type of -1 is treated as no connection: only the toast is
                        // shown.
                        if (NetUtils.getNetType(TApplication.getInstance().getApplicationContext()) != -1) {
                            BaseRequest<ReportRequest> request = new BaseRequest<>();
                            ReportRequest param = new ReportRequest();
                            param.setTopicId(messageId);
                            param.setCommentId(replyID);
                            param.setUserId(TApplication.getInstance().request.getUserId());
                            request.setParams(param);
                            // Any error from the call, not only a lost connection, shows the same
                            // check-network toast.
                            TApplication.getServerAPI().reportSpeak(request)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<OpenResponse>() {
                                        @Override
                                        public void call(OpenResponse openResponse) {
                                            // "" + turns a null message into the text "null".
                                            TApplication.getInstance().showToast("" + openResponse.getMessage());
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            ToastUtils.show(TApplication.getInstance().getApplicationContext(),"请检查网络");
                                        }
                                    });
                        }else{
                            ToastUtils.show(TApplication.getInstance().getApplicationContext(),"请检查网络");
                        }
                        break;
                    case R.id.pop_no:
                        pop.dismiss();
                        break;
                }
            }
        });
        pop.setMessage("举报",null,"取消");

        // Anchored to the decor view so the popup sits at the bottom center of the whole window.
        ScreenUtils.closeKeybord(activity);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
}
