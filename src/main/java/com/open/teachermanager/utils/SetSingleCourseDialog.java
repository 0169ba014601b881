/*
 * A dialog that cannot be cancelled and shows a caller-supplied adapter in a two-column grid.
 * Tapping OK calls the given action with "ok". The OK handler does not dismiss the dialog itself,
 * so closing it is left to the action or to other caller code.
 */
package com.open.teachermanager.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.tplibrary.common.view.RecyclerItemDecoration;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.utils.DialogManager;

import rx.functions.Action1;

public class SetSingleCourseDialog extends Dialog implements View.OnClickListener {

  private Context mContext;
  private Action1<String> mAction;

  public SetSingleCourseDialog(@NonNull Context context, BaseQuickAdapter adapter,
      Action1<String> mAction) {
    super(context, R.style.CustomDialog);
    this.mAction = mAction;
    init(context, adapter);
  }

  private void init(Context context, BaseQuickAdapter adapter) {
    mContext = context;
    setContentView(R.layout.dialog_set_single_course_layout);

    TextView ok = (TextView) findViewById(R.id.set_single_course_ok);
    RecyclerView list = (RecyclerView) findViewById(R.id.set_single_course_recycerview);
    GridLayoutManager manager = new GridLayoutManager(context, 2);
    list.setLayoutManager(manager);
    list.addItemDecoration(new RecyclerItemDecoration(10, 2));
    list.setAdapter(adapter);

    ok.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mAction.call("ok");
      }
    });

    // With both flags off, neither the back key nor an outside tap closes the dialog.
    this.setCancelable(false);
    this.setCanceledOnTouchOutside(false);
  }

  /**
   * The window is sized to the dimensions from DialogManager.getScreenRect before showing,
   * overriding the style's default size.
   */
  public void show(Activity activity) {
    int[] screenRect = DialogManager.getScreenRect(activity);
    getWindow().setLayout(screenRect[0], screenRect[1]);
    this.show();
  }

  /**
   * Intentionally empty; the OK button uses its own listener set in init.
   */
  @Override public void onClick(View v) {
  }
}
