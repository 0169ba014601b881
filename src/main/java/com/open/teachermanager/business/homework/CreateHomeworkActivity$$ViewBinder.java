/*
 * Connects the homework screen's views to the activity's fields and sends their clicks to
 * onClickView. bind looks up each id in the source through the Finder and casts the view into the
 * matching field. For clickable ids it also attaches a DebouncingOnClickListener. unbind nulls the
 * fields that bind set, so it belongs after bind, and the activity should not use those fields
 * once it has run.
 */
package com.open.teachermanager.business.homework;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;
import com.open.tplibrary.common.view.SlideSwitch;

public class CreateHomeworkActivity$$ViewBinder<T extends CreateHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, and the quoted text names the field and method for the Finder's
   * failure message. target is final so the anonymous listeners can call back into it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, so the assigned view is the same
    // one that gets wired.
    view = finder.findRequiredView(source, R.id.title_left_layout, "field 'mLeftLayout' and method 'onClickView'");
    target.mLeftLayout = finder.castView(view, R.id.title_left_layout, "field 'mLeftLayout'");
    // DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to doClick. Every
    // clickable id here ends in the single onClickView, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_title_tv, "field 'mTitleTv' and method 'onClickView'");
    target.mTitleTv = finder.castView(view, R.id.title_title_tv, "field 'mTitleTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Views with no click handler are looked up and cast in one expression, and the found view is
    // not kept.
    target.mScrollview = finder.castView((View) finder.findRequiredView(source, R.id.create_homework_scrollview, "field 'mScrollview'"), R.id.create_homework_scrollview, "field 'mScrollview'");
    target.mVoiceLayout = finder.castView((View) finder.findRequiredView(source, R.id.create_homework_voice_layout, "field 'mVoiceLayout'"), R.id.create_homework_voice_layout, "field 'mVoiceLayout'");
    target.mTitleEdt = finder.castView((View) finder.findRequiredView(source, R.id.create_homework_title_edt, "field 'mTitleEdt'"), R.id.create_homework_title_edt, "field 'mTitleEdt'");
    view = finder.findRequiredView(source, R.id.create_homework_voice_tv, "field 'mVoiceDurationTv' and method 'onClickView'");
    target.mVoiceDurationTv = finder.castView(view, R.id.create_homework_voice_tv, "field 'mVoiceDurationTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mAskRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.create_homework_ask_recycler, "field 'mAskRecyclerView'"), R.id.create_homework_ask_recycler, "field 'mAskRecyclerView'");
    target.mPicRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.create_homework_pic_recyclerView, "field 'mPicRecyclerView'"), R.id.create_homework_pic_recyclerView, "field 'mPicRecyclerView'");
    target.mSignSwitch = finder.castView((View) finder.findRequiredView(source, R.id.create_homework_switch, "field 'mSignSwitch'"), R.id.create_homework_switch, "field 'mSignSwitch'");
    target.mSignHintTv = finder.castView((View) finder.findRequiredView(source, R.id.create_homework_hint_tv, "field 'mSignHintTv'"), R.id.create_homework_hint_tv, "field 'mSignHintTv'");
    view = finder.findRequiredView(source, R.id.create_homework_send_btn, "field 'mSendBtn' and method 'onClickView'");
    target.mSendBtn = finder.castView(view, R.id.create_homework_send_btn, "field 'mSendBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mFooterLayout = finder.castView((View) finder.findRequiredView(source, R.id.create_homework_footer_layout, "field 'mFooterLayout'"), R.id.create_homework_footer_layout, "field 'mFooterLayout'");
    view = finder.findRequiredView(source, R.id.create_homework_relevance_layout, "field 'mRelevanceLayout' and method 'onClickView'");
    target.mRelevanceLayout = finder.castView(view, R.id.create_homework_relevance_layout, "field 'mRelevanceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mRelevanceWrongContextTv = finder.castView((View) finder.findRequiredView(source, R.id.create_homework_relevance_wrong_tv, "field 'mRelevanceWrongContextTv'"), R.id.create_homework_relevance_wrong_tv, "field 'mRelevanceWrongContextTv'");
    // The picture and voice icons get only click wiring and have no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.create_homework_pic_iv, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.create_homework_voice_iv, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Clears exactly the fourteen fields assigned in bind. The click listeners stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.mLeftLayout = null;
    target.mTitleTv = null;
    target.mScrollview = null;
    target.mVoiceLayout = null;
    target.mTitleEdt = null;
    target.mVoiceDurationTv = null;
    target.mAskRecyclerView = null;
    target.mPicRecyclerView = null;
    target.mSignSwitch = null;
    target.mSignHintTv = null;
    target.mSendBtn = null;
    target.mFooterLayout = null;
    target.mRelevanceLayout = null;
    target.mRelevanceWrongContextTv = null;
  }
}
