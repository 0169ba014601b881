/*
 * Inflates the subclass's main layout once in onCreate, keeping it in the inherited mMainView, and
 * returns that same view from every onCreateView after detaching it from any earlier parent.
 */
package com.open.tpcommon.basecommon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.tplibrary.base.BaseFragment;
import com.open.tplibrary.presenter.Presenter;

public abstract class CommonBaseFragment<P extends Presenter> extends
		BaseFragment<P> {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		int MainlayoutId = createViewByLayoutId();
		// A zero id counts as no layout returned and stops creation with an exception.
		if (MainlayoutId == 0) {
			throw new IllegalArgumentException("你必须在createViewByLayoutId()中返回主视图");
		}
		// Inflated without a parent so onCreateView can hand it to any container.
		mMainView = inflater.inflate(MainlayoutId, null);
	}

	protected abstract int createViewByLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// 主视图可能仍挂在旧的父容器上，先移除再复用
		final ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeView(mMainView);
		}

		return mMainView;
	}
}
