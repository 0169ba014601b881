/*
 * Connects HomeWorkActivity's eight view fields to views looked up by id, and routes clicks on
 * xueke_layout, btn_right and btn_back to target.onClick. bind must run before the activity uses
 * those fields. unbind sets all eight fields back to null.
 */
package com.open.teachermanager.business.homework;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;
import com.open.tplibrary.common.view.TeacherMultiLineRadioGroup;

public class HomeWorkActivity$$ViewBinder<T extends com.open.teachermanager.business.homework.HomeWorkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the quoted description when no view with
    // the id exists, so a layout lacking any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.edit_speak_content, "field 'editSpeakContent'");
    target.editSpeakContent = finder.castView(view, R.id.edit_speak_content, "field 'editSpeakContent'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.multiLineradiogroup, "field 'teacherMultiLineradiogroup'");
    target.teacherMultiLineradiogroup = finder.castView(view, R.id.multiLineradiogroup, "field 'teacherMultiLineradiogroup'");
    view = finder.findRequiredView(source, R.id.xueke_text, "field 'xuekeText'");
    target.xuekeText = finder.castView(view, R.id.xueke_text, "field 'xuekeText'");
    // The description mentions both the field and the method because this view is also given a
    // click listener below.
    view = finder.findRequiredView(source, R.id.xueke_layout, "field 'xuekeLayout' and method 'onClick'");
    target.xuekeLayout = finder.castView(view, R.id.xueke_layout, "field 'xuekeLayout'");
    // ButterKnife's debouncing listener drops taps that arrive before the previous click has
    // finished, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listeners set in bind stay attached to the
    // views.
    target.editSpeakContent = null;
    target.recyclerView = null;
    target.teacherMultiLineradiogroup = null;
    target.xuekeText = null;
    target.xuekeLayout = null;
    target.btnRight = null;
    target.btnBack = null;
    target.tvTitle = null;
  }
}
