/*
 * Links the three view fields of NotifyPreviewActivity to their layout ids when binding and sets
 * them to null when unbinding.
 */
package com.open.teachermanager.business.clazz;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.open.teachermanager.R;

public class NotifyPreviewActivity$$ViewBinder<T extends NotifyPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup. A missing id raises an error that names the field in the quoted
    // description, and castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_clazzname, "field 'tv_clazzname'");
    target.tv_clazzname = finder.castView(view, R.id.tv_clazzname, "field 'tv_clazzname'");
    view = finder.findRequiredView(source, R.id.bottom_text, "field 'bottomText'");
    target.bottomText = finder.castView(view, R.id.bottom_text, "field 'bottomText'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llroot'");
    target.llroot = finder.castView(view, R.id.ll_root, "field 'llroot'");
  }

  @Override public void unbind(T target) {
    // Clears every bound field so the target no longer keeps those views.
    target.tv_clazzname = null;
    target.bottomText = null;
    target.llroot = null;
  }
}
