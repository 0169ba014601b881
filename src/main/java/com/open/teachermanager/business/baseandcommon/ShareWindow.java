/*
 * Shows a full-screen, focusable popup with three share buttons and an optional text block,
 * centred over an activity's window. Each button click goes to the ShareButtonListener given at
 * construction. A tap on the layout's root view closes the popup, while the buttons leave closing
 * to the listener.
 */
package com.open.teachermanager.business.baseandcommon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.teachermanager.R;

public class ShareWindow extends PopupWindow implements OnClickListener {
	Context context;
	// 窗口界面
	View contentView;
	ShareButtonListener shareListener;
	TextView tv_share_phone, tv_share_wexin, tv_share_qq,content_text;
	LinearLayout ll_bottom_view;
	TextView shuoming_text;
	public ShareWindow(Context context, ShareButtonListener shareListener) {
		super(context);
		this.context = context;
		this.shareListener = shareListener;
		initView();
	}

	/**
	 * Views are looked up once here, and the root view gets the same click listener as the buttons
	 * so that taps on it can dismiss the popup.
	 */
	private void initView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.share_window_layout, null);
		tv_share_phone = (TextView) contentView.findViewById(R.id.tv_share_phone);
		tv_share_wexin = (TextView) contentView.findViewById(R.id.tv_share_wexin);
		tv_share_qq = (TextView) contentView.findViewById(R.id.tv_share_qq);
		content_text = (TextView) contentView.findViewById(R.id.content_text);
		shuoming_text = (TextView) contentView.findViewById(R.id.shuoming_text);
		ll_bottom_view = (LinearLayout) contentView.findViewById(R.id.ll_bottom_view);
		tv_share_phone.setOnClickListener(this);
		tv_share_wexin.setOnClickListener(this);
		tv_share_qq.setOnClickListener(this);
		contentView.setOnClickListener(this);
		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.FadeInPopWin);
		// 设置弹出窗体的View
		setContentView(contentView);
		// Matching the parent in both directions makes the popup cover the whole screen, so the
		// root view acts as a backdrop around the buttons.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	public interface ShareButtonListener {
		public void shareWX();

		public void sharePhone();

		public void shareQQ();
	}
	/**
	 * Nothing is shown when activity is null. With empty or null text both text views are hidden;
	 * otherwise the text goes into content_text while shuoming_text keeps its layout text.
	 */
	public void showPopWin(Activity activity, String contentTxt) {
		if (null != activity) {
			if(!TextUtils.isEmpty(contentTxt)){
				shuoming_text.setVisibility(View.VISIBLE);
				content_text.setVisibility(View.VISIBLE);
				content_text.setText(contentTxt);
			}else{
				shuoming_text.setVisibility(View.GONE);
				content_text.setVisibility(View.GONE);
			}
			showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	/**
	 * Works like the two-argument form, but zhushi also replaces the shuoming_text label; zhushi
	 * is ignored when content is empty.
	 */
	public void showPopWin(Activity activity,String content, String zhushi) {
		if (null != activity) {
			if (!TextUtils.isEmpty(content)) {
				shuoming_text.setVisibility(View.VISIBLE);
				content_text.setVisibility(View.VISIBLE);
				content_text.setText(content);
				shuoming_text.setText(zhushi);
			} else {
				shuoming_text.setVisibility(View.GONE);
				content_text.setVisibility(View.GONE);
			}
			showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	public void dismissPopWin() {
		dismiss();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share_phone:
			shareListener.sharePhone();
			break;
		case R.id.tv_share_wexin:
			shareListener.shareWX();
			break;
		case R.id.tv_share_qq:
			shareListener.shareQQ();
			break;
		default:
			break;
		}
		// Checked apart from the switch, since the root view's id matches none of the button
		// cases.
		if (v == contentView) {
			dismissPopWin();
		}
	}
}
