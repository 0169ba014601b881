/*
 * Binds nine views from the activity's layout into the matching fields of a PlayWrongActivityOld
 * and wires its two click handlers. bind looks up each id with findRequiredView, casts it to the
 * field's type with castView, and for the comment and send views also sets a listener that
 * forwards to onClickView. unbind clears the same nine fields. bind has to run before the activity
 * reads any of these fields, and after unbind they are all null again.
 */
package com.open.teachermanager.business.wrongq.three;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;
import com.open.tplibrary.common.view.horizontalrefreshlayout.VerticalRefreshLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class PlayWrongActivityOld$$ViewBinder<T extends PlayWrongActivityOld> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, and the method where there is one, in the error that
    // findRequiredView raises when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.play_wrong_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.play_wrong_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.right_Layout, "field 'mRightlayout'");
    target.mRightlayout = finder.castView(view, R.id.right_Layout, "field 'mRightlayout'");
    view = finder.findRequiredView(source, R.id.play_wrong_comment_tv, "field 'mCommentBtn' and method 'onClickView'");
    // The view returned by findRequiredView is the one that gets the listener, so the field and
    // the click handler point at the same widget.
    target.mCommentBtn = finder.castView(view, R.id.play_wrong_comment_tv, "field 'mCommentBtn'");
    // DebouncingOnClickListener swallows a rapid repeat click, so a double tap calls onClickView
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = finder.findRequiredView(source, R.id.id_chat_send_input_layout, "field 'mInputlayout'");
    target.mInputlayout = finder.castView(view, R.id.id_chat_send_input_layout, "field 'mInputlayout'");
    view = finder.findRequiredView(source, R.id.id_push_chat_content, "field 'mCommentEdt'");
    target.mCommentEdt = finder.castView(view, R.id.id_push_chat_content, "field 'mCommentEdt'");
    view = finder.findRequiredView(source, R.id.id_push_chat_send, "field 'mSendBtn' and method 'onClickView'");
    target.mSendBtn = finder.castView(view, R.id.id_push_chat_send, "field 'mSendBtn'");
    // The send button shares onClickView with the comment button; the activity tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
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
    // Only the fields are cleared; the click listeners set in bind stay on the views.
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
