/*
 * Base fragment that inflates the subclass layout once in onCreate and binds ButterKnife views to
 * it, then returns that same view from every onCreateView call, so the view and its bound fields
 * outlive view recreation.
 */
package com.open.teachermanager.business.baseandcommon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.open.tplibrary.presenter.Presenter;

public abstract class TBaseFragment<P extends Presenter> extends BaseFragment<P> {

	@Override
	protected abstract int createViewByLayoutId();

	private View mMainView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		int layoutId = createViewByLayoutId();
		// Zero means no layout was given, so it fails here instead of inflating an invalid
		// resource.
		if (layoutId == 0) {
			throw new IllegalArgumentException("你必须在createViewByLayoutId()中返回主视图");
		}
		mMainView = inflater.inflate(layoutId, null);
		ButterKnife.bind(this, mMainView);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// A view can have only one parent, so it is detached from the old container before being
		// returned again.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeView(mMainView);
		}
		return mMainView;
	}
}
