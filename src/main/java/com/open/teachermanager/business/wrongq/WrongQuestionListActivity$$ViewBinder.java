/*
 * Wires WrongQuestionListActivity's views into its fields. bind looks up each id in the given
 * source, casts the view to the field's type and stores it on the target. unbind clears those same
 * five fields so the activity stops holding the views. The back and right buttons also get click
 * listeners that forward to the target's single onClick, which tells them apart by view id.
 */
package com.open.teachermanager.business.wrongq;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class WrongQuestionListActivity$$ViewBinder<T extends WrongQuestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    // DebouncingOnClickListener drops a click that comes in right after one it has just handled,
    // so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_empty_view, "field 'll_empty_view'");
    target.ll_empty_view = finder.castView(view, R.id.ll_empty_view, "field 'll_empty_view'");
    view = finder.findRequiredView(source, R.id.rv_group, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_group, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.btnRight = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.ll_empty_view = null;
    target.mRecyclerView = null;
  }
}
