/*
 * Looks up the six views of the knowledge-point selection screen on the given source and stores
 * each in the matching field of the target activity, and unbind clears those fields again. Only
 * the back and confirm buttons also get click listeners, both forwarding to the activity's single
 * onClick, which tells them apart by view id. The quoted text in each lookup names the field and
 * method in the failure message when a required view is absent.
 */
package com.open.teachermanager.business.wrongq;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class SelectKnowLedgeActivity$$ViewBinder<T extends SelectKnowLedgeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener filters rapid repeat clicks before forwarding, so a double tap on
    // back does not call onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_mrg, "field 'select_mrg'");
    target.select_mrg = finder.castView(view, R.id.select_mrg, "field 'select_mrg'");
    view = finder.findRequiredView(source, R.id.list_item_1, "field 'mListView1'");
    target.mListView1 = finder.castView(view, R.id.list_item_1, "field 'mListView1'");
    // The id list_item_2 feeds all_mrg, a radio-group type rather than a list, and castView must
    // match the field's declared type.
    view = finder.findRequiredView(source, R.id.list_item_2, "field 'all_mrg'");
    target.all_mrg = finder.castView(view, R.id.list_item_2, "field 'all_mrg'");
    view = finder.findRequiredView(source, R.id.sure_button, "field 'sureButton' and method 'onClick'");
    target.sureButton = finder.castView(view, R.id.sure_button, "field 'sureButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.note_no, "field 'note_no'");
    target.note_no = finder.castView(view, R.id.note_no, "field 'note_no'");
  }

  /**
   * Only the field references are cleared; listeners already set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.select_mrg = null;
    target.mListView1 = null;
    target.all_mrg = null;
    target.sureButton = null;
    target.note_no = null;
  }
}
