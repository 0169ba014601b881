/*
 * Binds WrongReply2Activity's input field and send button from the given source and sends
 * send-button clicks through a debounced listener to sendComment. unbind sets both fields back to
 * null.
 */
package com.open.teachermanager.business.wrongq;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class WrongReply2Activity$$ViewBinder<T extends WrongReply2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'et_input'");
    target.et_input = finder.castView(view, R.id.et_input, "field 'et_input'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'sendComment'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    // sendComment takes no view argument, so the clicked view passed to doClick is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendComment();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_input = null;
    target.btn_send = null;
  }
}
