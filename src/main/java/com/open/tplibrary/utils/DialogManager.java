/*
 * Builds and shows the app's modal prompts: plain dialogs, a network-loading spinner, a progress
 * dialog, PopupWindow menus and CustomDialog notices. Most methods are static and stand alone:
 * they inflate a layout, fill in its text, attach click handlers that dismiss the window and pass
 * a button code or the clicked view to the caller's listener, stretch the window to the screen
 * size from getScreenRect, and show it. Two pieces of state outlive a call. The static netDialog
 * is replaced by showNetLoadingView and closed by dismissNetLoadingView. The singleton from
 * getInstance holds mProgressDialog, which showNetLoadingDialog, updateProgressHint and
 * dismissNetLoadingDialog use in that order. Many methods cast the Context to Activity, so callers
 * must pass an Activity.
 */
package com.open.tplibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.tplibrary.R;
import com.open.tplibrary.common.view.CustomDialog;
import com.open.tplibrary.common.view.DividerLine;
import com.open.tplibrary.common.view.IntegralUpDialog;
import com.open.tplibrary.common.view.LevelUpDialog;
import com.open.tplibrary.common.view.loadingview.LevelLoadingRenderer;
import com.open.tplibrary.common.view.loadingview.LoadingDrawable;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;

import rx.functions.Action1;

/*
 * 功能描述：显示模态对话框
 */
public class DialogManager {
    /**
     * Lazily created shared instance; only the instance methods (permission dialogs and the
     * progress dialog) need it, the static methods work without it.
     */
    private static DialogManager dialogManager;
    /**
     * Holds the dialog built by the most recent showPermissionDialog call; each new call
     * overwrites it.
     */
    private Dialog permissionDialog;

    /**
     * Progress dialog shared by showNetLoadingDialog, updateProgressHint and
     * dismissNetLoadingDialog; it is null before the first show and after dismissNetLoadingDialog.
     */
    private IProgressDialog mProgressDialog;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test inside the class lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static DialogManager getInstance() {
        if (dialogManager == null) {
            synchronized (DialogManager.class) {
                if (dialogManager == null) {
                    dialogManager = new DialogManager();
                }
            }
        }
        return dialogManager;
    }

    /**
     * 功能描述： 显示常规通用提示框
     *
     * @param context       上下文
     * @param title         题头
     * @param text          提示文本内容
     * @param okText        确定按钮文本
     * @param dismissText   关闭提示框的按钮文本
     * @param OnClickListener 确认点击监听事件
     */
    public static void showNormalDialog(Context context, String title, String text, String okText, String dismissText, final DialogInterface.OnClickListener OnClickListener) {
        // Generic two-button prompt using the MyDialog2 style and the normal dialog layout.
        final Dialog dialog = new Dialog(context, R.style.MyDialog2);
        dialog.setContentView(R.layout.dialog_normal_layout);
        TextView tv_title = ((TextView) dialog.findViewById(R.id.tv_dialog_title));
        TextView tv_dialog_text = ((TextView) dialog.findViewById(R.id.tv_dialog_text));
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        Button btn_close = (Button) dialog.findViewById(R.id.btn_dismiss);
        // Appending an empty string turns any value into a String, so a null title or text is
        // displayed as the word null rather than failing.
        tv_title.setText(title + "");
        tv_dialog_text.setText(text + "");
        // A null okText or dismissText hides that button, but an empty string keeps it visible
        // with a blank label; the permission dialogs below treat empty text as hidden instead.
        if (okText != null) btn_ok.setText(okText + "");
        else btn_ok.setVisibility(View.GONE);
        if (dismissText != null) btn_close.setText(dismissText + "");
        else btn_close.setVisibility(View.GONE);
        // The confirm button does not dismiss the dialog; the listener receives the dialog and
        // BUTTON_POSITIVE and must close it itself. The listener must be non-null whenever okText
        // is non-null.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        // The close button only dismisses; no callback reaches the caller.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The window is set to the full display width and height in pixels, so the layout's own
        // background and centering cover the whole screen. The cast fails unless context is an
        // Activity.
        int[] rects = DialogManager.getScreenRect((Activity) context);
        dialog.getWindow().setLayout(rects[0], rects[1]);
        dialog.show();
    }

    /**
     * @Title: showUpdateDialog
     * @Description: 检测到更新后窗口详细
     */
    public static void showUpdateDialog(Context context, String title, String text, String submitText, boolean showCancel, final DialogInterface.OnClickListener clickListener) {
        // Update prompt with a submit button and an optional cancel view; unlike most methods
        // here, the window size is left to the style and is not set from getScreenRect.
        final Dialog dialog = new Dialog(context, R.style.MyDialog2);
        dialog.setContentView(R.layout.dialog_updateapk_layout);
        TextView tv_title = ((TextView) dialog.findViewById(R.id.tv_dialog_title));
        TextView tv_dialog_text = ((TextView) dialog.findViewById(R.id.tv_dialog_text));
        TextView dialog_submit = ((TextView) dialog.findViewById(R.id.btn_dialog_submit));
        View cancle = dialog.findViewById(R.id.btn_dialog_cancle);

        tv_title.setText(title + "");
        tv_dialog_text.setText(text + "");
        dialog_submit.setText(submitText + "");
        // With showCancel true the cancel view only dismisses. With it false, the cancel view is
        // hidden and the dialog is made non-cancelable, so the back key cannot close it and only
        // the submit listener decides what happens next.
        if (showCancel) {
            cancle.setVisibility(View.VISIBLE);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            cancle.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit does not dismiss; the caller's listener gets the dialog and
                // BUTTON_POSITIVE and must dismiss it when appropriate.
                clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

            }
        });
        dialog.show();
    }

    /**
     * Reuses the update layout and flow, but also blocks dismissal by touching outside and
     * recolors the message text with text_3.
     */
    public static void showBindSucceedDialog(Context context, String title, String text, String submitText, boolean showCancel, final DialogInterface.OnClickListener clickListener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog2);
        dialog.setContentView(R.layout.dialog_updateapk_layout);
        // Outside touches are blocked even when showCancel is true; with showCancel false, the
        // later setCancelable(false) also blocks the back key.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_title = ((TextView) dialog.findViewById(R.id.tv_dialog_title));
        TextView tv_dialog_text = ((TextView) dialog.findViewById(R.id.tv_dialog_text));
        TextView dialog_submit = ((TextView) dialog.findViewById(R.id.btn_dialog_submit));
        View cancle = dialog.findViewById(R.id.btn_dialog_cancle);

        tv_title.setText(title + "");
        tv_dialog_text.setText(text + "");
        tv_dialog_text.setTextColor(context.getResources().getColor(R.color.text_3));
        dialog_submit.setText(submitText + "");
        if (showCancel) {
            cancle.setVisibility(View.VISIBLE);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            cancle.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

            }
        });
        dialog.show();
    }

    /**
     * 功能描述： 显示提示框
     *
     * @param context 上下文
     */
    public static void showWarmDialog(Context context, final View.OnClickListener cancleListener, final View.OnClickListener onClickListener) {
        // Prompt whose message text itself acts as the confirm target, next to a separate cancel
        // view.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_warm_layout);
        final TextView tv_dialog_text = ((TextView) dialog.findViewById(R.id.tv_dialog_text));
        View mCancle = dialog.findViewById(R.id.btn_dialog_cancle);

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both handlers dismiss first and then call the optional listener. A null listener
                // simply closes the dialog.
                dialog.dismiss();
                if (cancleListener != null) {
                    cancleListener.onClick(view);
                }
            }
        });
        tv_dialog_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onClickListener != null) {
                    // The confirm listener receives the message TextView, not the view object
                    // passed to this handler; both are the same view here.
                    onClickListener.onClick(tv_dialog_text);
                }
            }
        });

        int[] rects = DialogManager.getScreenRect((Activity) context);
        dialog.getWindow().setLayout(rects[0], rects[1]);
        dialog.show();
    }

    /**
     * @param context
     * @Title: showNetLoadingView
     * @Description: 网络实时显示窗口
     */
    private static Dialog netDialog;

    /**
     * Shows the full-screen loading spinner. Any earlier netDialog is dismissed first, so the
     * static field always refers to the spinner most recently shown.
     */
    public static void showNetLoadingView(Context context) {
        if (netDialog != null) {
            netDialog.dismiss();
        }
        netDialog = new Dialog(context, R.style.CustomDialog);
        netDialog.setContentView(R.layout.dialog_net_loading_layout);
        ImageView iv_net_loading = (ImageView) netDialog.findViewById(R.id.iv_net_loading);
        LinearLayout ll_main_layout = (LinearLayout) netDialog.findViewById(R.id.ll_main_layout);
        // A new animated drawable is created and started for each dialog; the dismiss listener
        // below stops it so the animation does not keep running after the dialog closes.
        final LoadingDrawable mLevelDrawable = new LoadingDrawable(new LevelLoadingRenderer(context));
        iv_net_loading.setImageDrawable(mLevelDrawable);
        mLevelDrawable.start();
        netDialog.show();
        // The listener is attached after show() but still runs on any later dismissal, whether by
        // dismissNetLoadingView, by a replacement call or by the back key.
        netDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLevelDrawable.stop();
            }
        });
        // This variant stays cancelable, so the back key can close it; the empty handler makes the
        // root layout consume taps.
        ll_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {   // 拦截事件
            }
        });
        int[] rects = DialogManager.getScreenRect((Activity) context);
        // The size is applied after show(); the window takes the new size once the layout changes.
        netDialog.getWindow().setLayout(rects[0], rects[1]);
    }

    /**
     * 功能描述： 显示网络加载提示
     *
     * @param context 当前上下文
     * @param text    提示文本内容
     */
    public static void showNetLoadingView(Context context, String text) {
        // Same spinner as the one-argument version, plus a caption. It is not cancelable and has
        // no tap handler on the root layout, so only dismissNetLoadingView or another
        // showNetLoadingView call closes it.
        if (netDialog != null) {
            netDialog.dismiss();
        }
        netDialog = new Dialog(context, R.style.CustomDialog);
        netDialog.setContentView(R.layout.dialog_net_loading_layout);
        ImageView iv_net_loading = (ImageView) netDialog.findViewById(R.id.iv_net_loading);
        LinearLayout ll_main_layout = (LinearLayout) netDialog.findViewById(R.id.ll_main_layout);
        final LoadingDrawable mLevelDrawable = new LoadingDrawable(new LevelLoadingRenderer(context));
        iv_net_loading.setImageDrawable(mLevelDrawable);
        mLevelDrawable.start();
        netDialog.show();
        netDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLevelDrawable.stop();
            }
        });
        //设置等待网络加载时文本
        TextView tv_net_loading = ((TextView) netDialog.findViewById(R.id.tv_net_loading));
        // The caption is set after show(); a null text leaves the TextView empty.
        tv_net_loading.setText(text);


        netDialog.setCancelable(false);
        int[] rects = DialogManager.getScreenRect((Activity) context);
        netDialog.getWindow().setLayout(rects[0], rects[1]);
    }

    /**
     * 功能描述： 取消网络加载显示
     */
    public static void dismissNetLoadingView() {
        // The field is not cleared, so a later showNetLoadingView will call dismiss on this
        // already closed dialog before replacing it.
        if (netDialog != null) {
            netDialog.dismiss();
        }
    }


    /**
     * Returns {width, height} of the default display in pixels, indexed the way every setLayout
     * call here reads it. For example, a 1080 by 1920 portrait screen gives {1080, 1920}.
     */
    public static int[] getScreenRect(Activity activiy) {
        WindowManager wm = activiy.getWindowManager();
        return new int[]{wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight()};
    }

    /**
     * 功能描述： 显示权限缺失提示
     *
     * @param context         当前上下文
     * @param title           题目
     * @param text            提示文本内容
     * @param okText          同意按钮文本
     * @param dismissText     取消按钮文本
     * @param OnClickListener 同意按钮点击事件监听
     */
    public void showPermissionDialog(final Context context, final String title, final CharSequence text, final String okText, final String dismissText, final DialogInterface.OnClickListener OnClickListener, final DialogInterface.OnCancelListener onCancelListener) {
        // The field is overwritten on every call, but the button handlers use this call's own
        // dialog.
        final Dialog permissionDialog = new Dialog(context, R.style.MyDialog2);
        this.permissionDialog = permissionDialog;
        // Unlike showNormalDialog, the text is set without string concatenation, so text may be
        // styled CharSequence content.
        permissionDialog.setContentView(R.layout.dialog_permission_layout);
        TextView tv_title = ((TextView) permissionDialog.findViewById(R.id.tv_dialog_title));
        TextView tv_dialog_text = ((TextView) permissionDialog.findViewById(R.id.tv_dialog_text));
        TextView btn_ok = (TextView) permissionDialog.findViewById(R.id.btn_ok);
        TextView btn_close = (TextView) permissionDialog.findViewById(R.id.btn_dismiss);
        tv_title.setText(title);
        tv_dialog_text.setText(text);

        // The confirm button is hidden when EmptyUtil reports okText empty; the close button is
        // hidden when dismissText is null or has zero length.
        if (!EmptyUtil.isEmpty(okText)) btn_ok.setText(okText);
        else btn_ok.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(dismissText)) btn_close.setText(dismissText);
        else btn_close.setVisibility(View.GONE);

        // Confirm does not dismiss; the listener gets this call's dialog and BUTTON_POSITIVE and
        // must close it.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickListener.onClick(permissionDialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        // The cancel callback runs before dismiss, so it sees the dialog still showing.
        // onCancelListener must be non-null whenever dismissText is non-empty.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelListener.onCancel(permissionDialog);
                permissionDialog.dismiss();
            }
        });
        int[] rects = DialogManager.getScreenRect((Activity) context);
        permissionDialog.getWindow().setLayout(rects[0], rects[1]);
        Activity activity = (Activity) context;
        // show() is skipped when the activity is finishing, because showing a dialog on a closing
        // window fails; the dialog is still stored in the field.
        if (context != null && !activity.isFinishing()) {
            permissionDialog.show();
        }
    }

    /**
     * 功能描述：获取 权限缺失提示
     *
     * @param context         当前上下文
     * @param title           题目
     * @param text            提示文本内容
     * @param okText          同意按钮文本
     * @param dismissText     取消按钮文本
     * @param OnClickListener 同意按钮点击事件监听
     * @return 提示框
     */
    public Dialog getPermissionDialog(final Context context, final String title, final CharSequence text, final String okText, final String dismissText, final DialogInterface.OnClickListener OnClickListener, final DialogInterface.OnCancelListener onCancelListener) {
        // Builds the same permission dialog as showPermissionDialog but neither shows it nor
        // stores it in the field; the caller owns the returned dialog and decides when to show it.
        final Dialog permissionDialog = new Dialog(context, R.style.MyDialog2);
        permissionDialog.setContentView(R.layout.dialog_permission_layout);
        TextView tv_title = ((TextView) permissionDialog.findViewById(R.id.tv_dialog_title));
        TextView tv_dialog_text = ((TextView) permissionDialog.findViewById(R.id.tv_dialog_text));
        TextView btn_ok = (TextView) permissionDialog.findViewById(R.id.btn_ok);
        TextView btn_close = (TextView) permissionDialog.findViewById(R.id.btn_dismiss);
        tv_title.setText(title);
        tv_dialog_text.setText(text);

        if (!EmptyUtil.isEmpty(okText)) btn_ok.setText(okText);
        else btn_ok.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(dismissText)) btn_close.setText(dismissText);
        else btn_close.setVisibility(View.GONE);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickListener.onClick(permissionDialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelListener.onCancel(permissionDialog);
                permissionDialog.dismiss();
            }
        });
        int[] rects = DialogManager.getScreenRect((Activity) context);
        permissionDialog.getWindow().setLayout(rects[0], rects[1]);
        return permissionDialog;
    }

    /**
     * 功能描述： 创建班级 弹出提示
     *
     * @param context          上下文
     * @param onCancelListener 点击关闭按钮监听事件
     */
    public static void showCreateClazzDialog(Context context, final View.OnClickListener onCancelListener) {
        // Class prompt with a close icon and two actions, all routed to one optional listener.
        // Each handler dismisses first, and the caller tells the actions apart by the view it
        // receives: the close icon, the create view or the add view.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_create_clazz_layout);
        final TextView btn_create = ((TextView) dialog.findViewById(R.id.dialog_clazz_create_tv));
        final TextView btn_add = ((TextView) dialog.findViewById(R.id.dialog_clazz_add_tv));
        ImageView create_clazz_cancle_iv = (ImageView) dialog.findViewById(R.id.dialog_clazz_cancle_iv);

        create_clazz_cancle_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(view);
                }
            }
        });
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(btn_create);
                }
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(btn_add);
                }
            }
        });
        int[] rects = DialogManager.getScreenRect((Activity) context);
        dialog.getWindow().setLayout(rects[0], rects[1]);
        dialog.show();

    }

    /**
     * 功能描述：班级切换弹出提示
     *
     * @param context          上下文
     * @param onCancelListener 点击关闭按钮监听事件
     * @param adapter          班级列表
     */
    public static void showSwitchClazzDialog(Context context, final View.OnClickListener onCancelListener, BaseQuickAdapter adapter) {
        // Class switcher listing the caller's adapter, plus the same close, create and add actions
        // as showCreateClazzDialog, all routed to the one optional listener.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_switch_clazz_layout);
        final TextView btn_create = ((TextView) dialog.findViewById(R.id.dialog_clazz_create_tv));
        final TextView btn_add = ((TextView) dialog.findViewById(R.id.dialog_clazz_add_tv));
        final RecyclerView clazzRecyclerView = (RecyclerView) dialog.findViewById(R.id.switch_clazz_recycerview);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(context.getResources().getColor(R.color.line_color));
        // Rows are separated by the platform DividerItemDecoration.
        clazzRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        clazzRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        clazzRecyclerView.setAdapter(adapter);
        // This replaces any item click listener already set on the adapter. An item tap dismisses
        // and passes the row view; the position is not forwarded, so the caller must identify the
        // row from the view.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(view);
                }
            }
        });
        ImageView create_clazz_cancle_iv = (ImageView) dialog.findViewById(R.id.dialog_clazz_cancle_iv);

        create_clazz_cancle_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(view);
                }
            }
        });
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(btn_create);
                }
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(btn_add);
                }
            }
        });
        int[] rects = DialogManager.getScreenRect((Activity) context);
        dialog.getWindow().setLayout(rects[0], rects[1]);
        dialog.show();

    }


    public void showNetLoadingDialog(Context context, String text) {
        // A new progress dialog replaces the field after dismissing any earlier one still
        // showing.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // The new dialog is stored before show(), so updateProgressHint and
        // dismissNetLoadingDialog act on it from this point on.
        mProgressDialog = new IProgressDialog(context);
        mProgressDialog.setMessage(text);
        mProgressDialog.show();
    }

    /**
     * Updates the message only while the current progress dialog is showing; with none, or with
     * one already closed, the call does nothing.
     */
    public void updateProgressHint(String text) {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.setMessage(text);
    }

    /**
     * Clears the field even when the dialog was not showing, so the next updateProgressHint does
     * nothing until showNetLoadingDialog runs again.
     */
    public void dismissNetLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        mProgressDialog = null;
    }

    /**
     * 功能描述：显示活动弹窗
     *
     * @param context          上下文
     * @param picListBean      实体
     * @param onClickListener  点击事件监听
     * @param showOrDimissLisener 消失或者显示的监听
     */
    public static void showActivitiesDialog(Context context, ActivitiesBean.PicListBean picListBean, View.OnClickListener onClickListener,Action1<String> showOrDimissLisener) {
        // Promotion popup: the image comes from the bean's URL, and the action text depends on the
        // bean's type.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_activities_layout);


        ImageView picImageView = (ImageView) dialog.findViewById(R.id.dialog_activities_iv);
        TextView into_tv = (TextView) dialog.findViewById(R.id.dialog_activities_tv);
        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.dialog_activities_close_iv);
        // Universal Image Loader loads the URL in the background and sets the image on the view
        // when the load completes.
        ImageLoader.getInstance().displayImage(picListBean.getPicUrl(), picImageView);

        String type = picListBean.getType();
        // Comparing from the literal side keeps a null type safe; any type other than the two
        // listed keeps the layout's default action text.
        if ("UNCOMPLETEACT".equals(type)) {
            into_tv.setText("点击查看");
        } else if ("COMPLETEACT".equals(type)) {
            into_tv.setText("前去领取");
        }
        // Close and action both dismiss and forward to the optional listener; the caller tells
        // them apart by the view passed, the close icon or into_tv.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
        into_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(into_tv);
                }
            }
        });
        // The state callback receives "onDismiss" on every dismissal, including the back key and
        // the two handlers above, and "onShow" once the window appears, so callers can track
        // whether the popup is on screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LogUtil.i("showActivitiesDialog", "showActivitiesDialog onDismiss");
                if(showOrDimissLisener!=null){
                    showOrDimissLisener.call("onDismiss");
                }

            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                LogUtil.i("showActivitiesDialog", "showActivitiesDialog onShow");
                if(showOrDimissLisener!=null){
                    showOrDimissLisener.call("onShow");
                }
            }
        });
        int[] rects = DialogManager.getScreenRect((Activity) context);
        dialog.getWindow().setLayout(rects[0], rects[1]);
        dialog.show();

    }

    /**
     * 功能描述：显示活动奖励弹窗
     *
     * @param context     上下文
     * @param activitiesBean   实体
     * @param onClickListener 监听事件
     */
    public static void showActivitiesAwardDialog(Context context, final ActivitiesBean activitiesBean, final View.OnClickListener onClickListener) {
        // Reward popup showing the bean's fund value; close and action both dismiss and forward
        // the clicked view to the optional listener.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_activities_award_layout);
        final TextView into_tv = (TextView) dialog.findViewById(R.id.dialog_activities_award_tv);
        final TextView fundView = (TextView) dialog.findViewById(R.id.dialog_activities_fund_tv);

        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.dialog_activities_close_iv);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
        into_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(into_tv);
                }
            }
        });
        fundView.setText(activitiesBean.getFund());
        int[] rects = DialogManager.getScreenRect((Activity) context);
        dialog.getWindow().setLayout(rects[0], rects[1]);
        dialog.show();

    }


    /**
     * Shows a class list with a close icon and a create action, and returns the dialog already
     * showing so the caller can dismiss it later.
     */
    public static Dialog getClazzListDialog(Context context, final View.OnClickListener onClickListener, BaseQuickAdapter adapter) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_clazz_list_layout);
        final TextView btn_create_class = (TextView) dialog.findViewById(R.id.dialog_clazz_go_on_create_tv);
        final RecyclerView clazzRecyclerView = (RecyclerView) dialog.findViewById(R.id.switch_clazz_list_recycerview);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(context.getResources().getColor(R.color.line_color_clazz));
        clazzRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // The anonymous layout manager caps the list's measured height so that the dialog does not
        // grow with long lists.
        clazzRecyclerView.setLayoutManager(new LinearLayoutManager(context) {
            // 列表高度最多按三项计算
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                // With more than three items the count is clamped to 3. For example, with 5 items
                // whose views measure 120 px each, the loop runs 3 times and the height becomes
                // 360 plus three divider heights.
                int state_count = state.getItemCount();
                if (state_count > 0) {
                    if (state_count > 3) {
                        state_count = 3;
                    }
                    int viewHeight = 0;
                    int viewWidth = 0;
                    for (int i = 0; i < state_count; i++) {
                        // Each pass measures the view taken from the recycler with the parent
                        // specs. Width is the width spec's size, and height is the running sum of
                        // the measured item heights.
                        View itemView = recycler.getViewForPosition(0);
                        if (itemView != null) {
                            measureChild(itemView, widthSpec, heightSpec);
                            int measure_weidth = View.MeasureSpec.getSize(widthSpec);
                            int measure_heigth = itemView.getMeasuredHeight();
                            viewWidth = viewWidth > measure_weidth ? viewWidth : measure_weidth;
                            viewHeight = viewHeight + measure_heigth;
                        }
                        // Called on every pass, so the final pass sets the result. The divider
                        // allowance is the DividerLine size of 1, passed through
                        // ScreenUtils.dip2px and counted three times regardless of the item count.
                        setMeasuredDimension(viewWidth, viewHeight + ScreenUtils.dip2px(context, dividerLine.getSize()) * 3);
                    }

                } else {
                    // An empty list falls back to the default LinearLayoutManager measuring.
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }

            }
        });
        clazzRecyclerView.setAdapter(adapter);
        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.dialog_clazz_list_cancle_iv);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Close and create both dismiss before the optional listener runs; the caller
                // distinguishes them by the view passed.
                if (onClickListener != null)
                    onClickListener.onClick(view);
            }
        });

        btn_create_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(btn_create_class);
                }
            }
        });

        int[] rects = DialogManager.getScreenRect((Activity) context);
        dialog.getWindow().setLayout(rects[0], rects[1]);
        dialog.show();
        return dialog;

    }

    /**
     * 功能描述： 显示头像选择弹窗
     *
     * @param activity 当前上下文
     * @param listener 点击事件监听
     */
    public static void showEditPhotoWindow(Activity activity, final DialogInterface.OnClickListener listener) {

        // Photo source menu shown as a focusable PopupWindow covering the whole display, centered
        // on the activity's decor view.
        LayoutInflater layoutInflater = activity.getLayoutInflater();

        View contentView = layoutInflater.inflate(R.layout.popup_window_title_image, null);// 获取布局文件
        final PopupWindow pw = new PopupWindow(contentView, activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight(), true);// 获取弹框
        // An empty ColorDrawable gives the popup a background without drawing any color.
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView tv_photo = (TextView) contentView.findViewById(R.id.tv_photo);
        TextView tv_photograph = (TextView) contentView.findViewById(R.id.tv_photograph);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        LinearLayout dialog_ll = (LinearLayout) contentView.findViewById(R.id.dialog_ll);
        // Result codes for the listener, always with a null DialogInterface: -1 for the cancel
        // item or a tap on the backdrop layout, -2 for tv_photo, -3 for tv_photograph. These
        // numbers match the platform's BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL values,
        // so callers must compare the raw codes rather than read -1 as confirm.
        final View.OnClickListener dismissClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pw != null) {
                    pw.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null, -1);
                }
            }
        };
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    pw.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null, -2);
                }
            }
        });
        tv_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    pw.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null, -3);
                }
            }
        });
        tv_cancle.setOnClickListener(dismissClickListener);
        // Tapping the backdrop layout counts as cancel and reports -1.
        dialog_ll.setOnClickListener(dismissClickListener);
    }

    /**
     * 功能描述：显示通知提示
     *
     * @param context       上下文
     * @param title         标题
     * @param text          内容
     * @param rightBtntext  确定按钮文本
     * @param leftBtnText   取消按钮文本
     * @param OnClickListener 确认后的监听
     */
    public static void showNotifyDialog(Context context, String title, String text, String rightBtntext, String leftBtnText, final DialogInterface.OnClickListener OnClickListener) {
        // Notice built on CustomDialog in model 2 with a top icon. Only the right button reaches
        // the caller, as code -1 with the CustomDialog as the DialogInterface; the left button's
        // handler is empty, and any closing of the dialog is left to CustomDialog.
        CustomDialog dialog = new CustomDialog(context);

        dialog.setModel(2);
        dialog.setIcon(true, R.mipmap.dialog_title_top_bg);
        dialog.setRightBtnListener(rightBtntext, new CustomDialog.DialogListener() {
            public void doClickButton(Button button, CustomDialog dialog) {
                // OnClickListener must be non-null, because it is called without a check.
                OnClickListener.onClick(dialog, -1);
            }
        });
        dialog.setLeftBtnListener(leftBtnText, new CustomDialog.DialogListener() {
            public void doClickButton(Button button, CustomDialog dialog) {
            }
        });
        dialog.setTitle(title);

        dialog.setMessage(text);
        dialog.show();
    }


    /**
     * 功能描述：显示通知提示
     *
     * @param context       上下文
     * @param title         标题
     * @param text          内容
     * @param rightBtntext  确定按钮文本
     * @param leftBtnText   取消按钮文本
     * @param OnClickListener 确认后的监听
     */
    public static void showNotifyDialogForWrong(Context context, String title, String text, String rightBtntext, String leftBtnText, final DialogInterface.OnClickListener OnClickListener) {
        CustomDialog dialog = new CustomDialog(context);
        // Same notice as showNotifyDialog, except that setMarger is applied first.
        dialog.setMarger();
        dialog.setModel(2);
        dialog.setIcon(true, R.mipmap.dialog_title_top_bg);
        dialog.setRightBtnListener(rightBtntext, new CustomDialog.DialogListener() {
            public void doClickButton(Button button, CustomDialog dialog) {
                OnClickListener.onClick(dialog, -1);
            }
        });
        dialog.setLeftBtnListener(leftBtnText, new CustomDialog.DialogListener() {
            public void doClickButton(Button button, CustomDialog dialog) {
            }
        });
        dialog.setTitle(title);

        dialog.setMessage(text);
        dialog.show();
    }


    /** 功能描述：显示自定义提示框
     * @param context    上下文
     * @param title      标题
     * @param text       内容
     * @param rightBtntext   右键按钮文本
     * @param leftBtnText     左键按钮文本
     * @param OnClickListener    点击监听
     */
    public static void showCustomDialog(Context context, String title, String text, String rightBtntext, String leftBtnText, final DialogInterface.OnClickListener OnClickListener) {
        // Notice without the top icon and with the roles swapped: the left button sends -1 to the
        // caller, and the right button's handler is empty.
        CustomDialog dialog = new CustomDialog(context);

        dialog.setModel(2);

        dialog.setRightBtnListener(rightBtntext, new CustomDialog.DialogListener() {
            public void doClickButton(Button button, CustomDialog dialog) {

            }
        });
        dialog.setLeftBtnListener(leftBtnText, new CustomDialog.DialogListener() {
            public void doClickButton(Button button, CustomDialog dialog) {
                // Callers must note that the left button, not the right, triggers the callback
                // here.
                OnClickListener.onClick(dialog, -1);
            }
        });
        dialog.setTitle(title);

        dialog.setMessage(text);
        dialog.show();
    }


    /** 功能描述：显示错题操作菜单
     * @param activity   当前上下文
     * @param isCollected  是否收藏
     * @param isOperation  是否可以操作
     * @param listener      点击监听
     */
    public static void showWrongMenmPop(Activity activity,boolean isCollected,boolean isOperation, final DialogInterface.OnClickListener listener) {

        // Wrong-question menu in a full-screen focusable PopupWindow. Result codes follow
        // showEditPhotoWindow: -1 for cancel or the backdrop, -2 for delete, -3 for the collect
        // toggle, each with a null DialogInterface.
        LayoutInflater layoutInflater = activity.getLayoutInflater();

        View contentView = layoutInflater.inflate(R.layout.popup_window_wrong_menu, null);// 获取布局文件
        final PopupWindow pw = new PopupWindow(contentView, activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight(), true);// 获取弹框
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView wrong_colleat_tv = (TextView) contentView.findViewById(R.id.wrong_colleat_tv);
        View wrong_cancle_line_iv = contentView.findViewById(R.id.wrong_cancle_line);
        TextView wrong_delete_tv = (TextView) contentView.findViewById(R.id.wrong_delete_tv);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.wrong_cancle_tv);
        LinearLayout dialog_ll = (LinearLayout) contentView.findViewById(R.id.wrong_colleat_layout);
          // The toggle's label and color follow isCollected, so the same -3 code means collect or
          // uncollect depending on the state the caller passed in.
          if(!isCollected){
              wrong_colleat_tv.setText("收藏");
              wrong_colleat_tv.setTextColor(activity.getResources().getColor(R.color.text_9));
          }else{
              wrong_colleat_tv.setText("取消收藏");
              wrong_colleat_tv.setTextColor(activity.getResources().getColor(R.color.wrong_colleact_color));
          }
        // isOperation false hides both the delete item and its separator, so -2 cannot be
        // reported.
        if(isOperation){
            wrong_cancle_line_iv.setVisibility(View.VISIBLE);
            wrong_delete_tv.setVisibility(View.VISIBLE);
        }else{
            wrong_cancle_line_iv.setVisibility(View.GONE);
            wrong_delete_tv.setVisibility(View.GONE);
        }
        final View.OnClickListener dismissClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pw != null) {
                    pw.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null, -1);
                }
            }
        };
        wrong_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    pw.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null, -2);
                }
            }
        });
        wrong_colleat_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    pw.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null, -3);
                }
            }
        });
        tv_cancle.setOnClickListener(dismissClickListener);
        dialog_ll.setOnClickListener(dismissClickListener);
    }

    /** 功能描述： 显示口语提
     * @param activity  当前上下文
     * @param isCollected  是否收藏
     * @param isOperation  是否可以操作
     * @param deleteText   删除按钮文本
     * @param listener      点击监听
     */
    public static void showSpeakPop(Activity activity,boolean isCollected,boolean isOperation,String deleteText, final DialogInterface.OnClickListener listener) {

        // Same menu layout and codes as showWrongMenmPop, except that the delete item also takes
        // caller-supplied text.
        LayoutInflater layoutInflater = activity.getLayoutInflater();

        View contentView = layoutInflater.inflate(R.layout.popup_window_wrong_menu, null);// 获取布局文件
        final PopupWindow pw = new PopupWindow(contentView, activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight(), true);// 获取弹框
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView wrong_colleat_tv = (TextView) contentView.findViewById(R.id.wrong_colleat_tv);
        View wrong_cancle_line_iv = contentView.findViewById(R.id.wrong_cancle_line);
        TextView wrong_delete_tv = (TextView) contentView.findViewById(R.id.wrong_delete_tv);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.wrong_cancle_tv);
        LinearLayout dialog_ll = (LinearLayout) contentView.findViewById(R.id.wrong_colleat_layout);
        if(!isCollected){
            wrong_colleat_tv.setText("收藏");
            wrong_colleat_tv.setTextColor(activity.getResources().getColor(R.color.text_9));
        }else{
            wrong_colleat_tv.setText("取消收藏");
            wrong_colleat_tv.setTextColor(activity.getResources().getColor(R.color.wrong_colleact_color));
        }
        if(isOperation){
            wrong_cancle_line_iv.setVisibility(View.VISIBLE);
            wrong_delete_tv.setVisibility(View.VISIBLE);
            // deleteText is applied only when the delete item is visible; otherwise the layout's
            // text stays on the hidden view.
            wrong_delete_tv.setText(deleteText);
        }else{
            wrong_cancle_line_iv.setVisibility(View.GONE);
            wrong_delete_tv.setVisibility(View.GONE);
        }
        final View.OnClickListener dismissClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pw != null) {
                    pw.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null, -1);
                }
            }
        };
        wrong_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    pw.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null, -2);
                }
            }
        });
        wrong_colleat_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    pw.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null, -3);
                }
            }
        });
        tv_cancle.setOnClickListener(dismissClickListener);
        dialog_ll.setOnClickListener(dismissClickListener);
    }

    /**
     * 功能描述：显示积分提示（进入"积分之路"）
     *
     * @param context
     * @param text
     * @param listener
     */
    public static void showIntegralDialog(Context context, String text, final DialogInterface.OnClickListener listener) {
        // Points prompt with close and view actions; the message comes from a string resource.
        final Dialog dialog = new Dialog(context, R.style.MyDialog2);
        // Clearing the decor view padding lets the content span the full width set by the next
        // call.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Gravity is written into the window's attribute object; the setLayout call that follows
        // pushes those attributes to the window, so centering takes effect with the match-parent
        // width and wrap-content height.
        wl.gravity = Gravity.CENTER;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The back key can cancel the dialog, but touches outside cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_integral_layout);
        TextView integral_tv = (TextView) dialog.findViewById(R.id.integral_tv);
        TextView integral_look_tv = (TextView) dialog.findViewById(R.id.integral_look_tv);
        TextView integral_close_tv = (TextView) dialog.findViewById(R.id.integral_close_tv);
        integral_tv.setText(context.getResources().getString(R.string.integral_path_defout_hint));
        integral_close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither button dismisses here; the listener gets BUTTON_NEGATIVE for close or
                // BUTTON_POSITIVE for view and must close the dialog itself.
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        integral_look_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.show();
    }

    public static void showLevelUplDialog(Context context, String levelUp) {
        // Sets the level text and passes 3 to holdDismiss; this method keeps no reference, so the
        // dialog's lifetime is handled inside LevelUpDialog.
        LevelUpDialog dialog = new LevelUpDialog(context);
        dialog.setLevelUpTv(levelUp);
        dialog.holdDismiss(3);


    }

    public static void showIntegralUplDialog(Context context, String integralUp,String upContent) {
        // Sets the points and content text, then passes 3 to holdDismiss; as with
        // showLevelUplDialog, no reference is kept here.
        IntegralUpDialog dialog = new IntegralUpDialog(context);
        dialog.setIntegralUp(integralUp);
        dialog.setUpContent(upContent);
        dialog.holdDismiss(3);



    }

    public void showVersionUpdateDialog(Context context, String title, String s, DialogInterface.OnClickListener callback, int delayedTime) {
    }
}
