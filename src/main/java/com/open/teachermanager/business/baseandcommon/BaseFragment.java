package com.open.teachermanager.business.baseandcommon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.tplibrary.presenter.Presenter;

import butterknife.ButterKnife;

/**
 * The app's base fragment: the library's, with the layout of createViewByLayoutId inflated once
 * when the fragment is made, its views bound, and reused as the fragment's view.
 */
public abstract class BaseFragment<P extends Presenter> extends com.open.tplibrary.base.BaseFragment<P> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainView = LayoutInflater.from(getActivity()).inflate(createViewByLayoutId(), null);
        ButterKnife.bind(this, mMainView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }
}
