/*
 * Connects the fragment's view fields to the views in its layout, looked up by resource id, and
 * routes clicks on the two heart layouts to the fragment's onClickView handler; unbind clears
 * those same fields. bind must run once the layout exists and before the fragment reads any of the
 * fields, and unbind drops the view references so the fragment does not keep views longer than
 * they live.
 */
package com.open.teachermanager.business.wrongq.three;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;
import com.open.tplibrary.common.view.heartView.HeartLayout;
import com.open.tplibrary.common.view.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.open.tplibrary.common.view.imagepicker.view.ViewPagerFixed;

public class ThreeClassFragment$$ViewBinder<T extends ThreeClassFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.three_wrong_refresh, "field 'mRefreshLayout'");
        // castView returns the view typed to whatever the assigned field declares, so the same
        // call fills the refresh layout, pager, text and heart fields alike.
        target.mRefreshLayout = finder.castView(view, R.id.three_wrong_refresh, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.three_wrong_viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.three_wrong_viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.three_wrong_praise_tv, "field 'mPraiseIv'");
        target.mPraiseIv = finder.castView(view, R.id.three_wrong_praise_tv, "field 'mPraiseIv'");
        view = finder.findRequiredView(source, R.id.three_wrong_comment_tv, "field 'mCommentIv'");
        target.mCommentIv = finder.castView(view, R.id.three_wrong_comment_tv, "field 'mCommentIv'");
        // One lookup feeds both the field and the click listener, which is why the description
        // names the field and the method together.
        view = finder.findRequiredView(source, R.id.praise_heart_layout, "field 'mHeartLayout' and method 'onClickView'");
        target.mHeartLayout = finder.castView(view, R.id.praise_heart_layout, "field 'mHeartLayout'");
        // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so
        // a quick double tap triggers onClickView once; both heart listeners call the same method,
        // which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.comment_heart_layout, "field 'mCommentHeartLayout' and method 'onClickView'");
        target.mCommentHeartLayout = finder.castView(view, R.id.comment_heart_layout, "field 'mCommentHeartLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.wrong_bottom_layout, "field 'mBottomLayout'");
        target.mBottomLayout = finder.castView(view, R.id.wrong_bottom_layout, "field 'mBottomLayout'");
        view = finder.findRequiredView(source, R.id.no_data_view, "field 'mNoDataView'");
        target.mNoDataView = finder.castView(view, R.id.no_data_view, "field 'mNoDataView'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyTv'");
        target.mEmptyTv = finder.castView(view, R.id.tv_empty, "field 'mEmptyTv'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mViewPager = null;
        target.mPraiseIv = null;
        target.mCommentIv = null;
        target.mHeartLayout = null;
        target.mCommentHeartLayout = null;
        target.mBottomLayout = null;
        target.mNoDataView = null;
        target.mEmptyTv = null;
    }
}
