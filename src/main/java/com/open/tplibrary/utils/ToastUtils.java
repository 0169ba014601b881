/*
 * Shows toast messages. The show method passes the text to EToastUtils and ignores the context.
 * The other methods share one cached Toast, gated by isShow. The first call creates the Toast with
 * its context and duration, and later calls only replace its text and show it again. So the first
 * call fixes the duration for all later ones: showLong after showShort still shows a short toast.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.widget.Toast;

import com.mic.etoast2.EToastUtils;
import com.open.tplibrary.base.BaseApplication;

public class ToastUtils {
	/**
	 * Reusing one Toast lets a new message replace the one on screen instead of queueing behind
	 * it.
	 */
	private static  Toast mToast;
	private static boolean isShow = true;
	public static void show(Context context, String info) {
		EToastUtils.show(info);
	}
	
	public static void innerShow(Context context, CharSequence text) {
		if (isShow) {
			if (mToast == null) {
				mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(text);
			}
			mToast.show();
		}
	}
	
	public static void showShort(CharSequence text) {
		if (isShow) {
			if (mToast == null) {
				// Uses the application context so no caller has to supply one.
				mToast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(text);
			}
			mToast.show();
		}
	}

	public static void showShort(int resId) {
		if (isShow) {
			if (mToast == null) {
				mToast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), resId, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(resId);
			}
			mToast.show();
		}
	}

	public static void showShort(Context context, CharSequence text) {
		if (isShow) {
			if (mToast == null) {
				mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(text);
			}
			mToast.show();
		}
	}

	public static void showShort(Context context, int resId) {
		if (isShow) {
			if (mToast == null) {
				mToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(resId);
			}
			mToast.show();
		}
	}

	public static void showLong(Context context, CharSequence text) {
		if (isShow) {
			if (mToast == null) {
				// LENGTH_LONG takes effect only when this call is the one that creates the cached
				// Toast.
				mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			} else {
				mToast.setText(text);
			}
			mToast.show();
		}
	}

	public static void showLong(Context context, int resId) {
		if (isShow) {
			if (mToast == null) {
				mToast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
			} else {
				mToast.setText(resId);
			}
			mToast.show();
		}
	}
}
