/*
 * Binds the views of a PlayWrongActivity layout to its fields and releases them again. bind looks
 * up each required view in source by resource id, casts it into the matching field of target, and
 * gives the comment and send buttons a click listener that forwards to onClickView; unbind nulls
 * the same nine fields.
 */
package com.open.teachermanager.business.wrongq.three;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class PlayWrongActivity$$ViewBinder<T extends PlayWrongActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every view listed here must exist in the inflated layout; the description only names the
    // field in that message.
    view = finder.findRequiredView(source, R.id.play_wrong_drawerlayout, "field 'mDrawerLayout'");
    
    target.mDrawerLayout = finder.castView(view, R.id.play_wrong_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.right_Layout, "field 'mRightlayout'");
    
    target.mRightlayout = finder.castView(view, R.id.right_Layout, "field 'mRightlayout'");
    view = finder.findRequiredView(source, R.id.play_wrong_comment_tv, "field 'mCommentBtn' and method 'onClickView'");
    
    target.mCommentBtn = finder.castView(view, R.id.play_wrong_comment_tv, "field 'mCommentBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_chat_send_input_layout, "field 'mInputlayout'");
    
    target.mInputlayout = finder.castView(view, R.id.id_chat_send_input_layout, "field 'mInputlayout'");
    view = finder.findRequiredView(source, R.id.id_push_chat_content, "field 'mCommentEdt'");
    
    target.mCommentEdt = finder.castView(view, R.id.id_push_chat_content, "field 'mCommentEdt'");
    view = finder.findRequiredView(source, R.id.id_push_chat_send, "field 'mSendBtn' and method 'onClickView'");
    
    target.mSendBtn = finder.castView(view, R.id.id_push_chat_send, "field 'mSendBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.play_wrong_refresh, "field 'mRefreshLayout'");
    
    target.mRefreshLayout = finder.castView(view, R.id.play_wrong_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.play_wrong_pager, "field 'mViewPager'");
    
    target.mViewPager = finder.castView(view, R.id.play_wrong_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.play_wrong_comment_recycler, "field 'mCommentRecycler'");
    
    target.mCommentRecycler = finder.castView(view, R.id.play_wrong_comment_recycler, "field 'mCommentRecycler'");
  }
	@Override
	
  public void unbind(T target) {
    // Clears every field that bind set, so the activity stops holding the views; the click
    // listeners stay on the views themselves.
    target.mDrawerLayout = null;
    target.mRightlayout = null;
    target.mCommentBtn = null;
    target.mInputlayout = null;
    target.mCommentEdt = null;
    target.mSendBtn = null;
    target.mRefreshLayout = null;
    target.mViewPager = null;
    target.mCommentRecycler = null;
  }
}
