/*
 * Connects a MainFragment to the views of its layout. bind finds each required view by resource
 * id, casts it to the type of the matching field and stores it on the target, and unbind clears
 * the same ten fields. The activities button and the time activities button also get click
 * listeners that call back into the fragment. The string passed with each lookup is the
 * description that appears in the error when a view is missing or has the wrong type.
 */
package com.open.teachermanager.business.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.open.teachermanager.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if no view with this id exists under source, so a layout that lacks
    // any of these ids fails at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.main_clzz_manager_tv, "field 'mClazzManagerTv'");
    target.mClazzManagerTv = finder.castView(view, R.id.main_clzz_manager_tv, "field 'mClazzManagerTv'");
    view = finder.findRequiredView(source, R.id.fragment_main_seng_menu, "field 'mActionMenu'");
    target.mActionMenu = finder.castView(view, R.id.fragment_main_seng_menu, "field 'mActionMenu'");
    view = finder.findRequiredView(source, R.id.send_circle_fab, "field 'mSendCircleFab'");
    target.mSendCircleFab = finder.castView(view, R.id.send_circle_fab, "field 'mSendCircleFab'");
    view = finder.findRequiredView(source, R.id.send_wrong_fab, "field 'mSendWrongFab'");
    target.mSendWrongFab = finder.castView(view, R.id.send_wrong_fab, "field 'mSendWrongFab'");
    view = finder.findRequiredView(source, R.id.send_notify_fab, "field 'mSendNotifyFab'");
    target.mSendNotifyFab = finder.castView(view, R.id.send_notify_fab, "field 'mSendNotifyFab'");
    view = finder.findRequiredView(source, R.id.send_homewrok_fab, "field 'mSendHomeworkFab'");
    target.mSendHomeworkFab = finder.castView(view, R.id.send_homewrok_fab, "field 'mSendHomeworkFab'");
    view = finder.findRequiredView(source, R.id.home_clazz_activities_btn, "field 'mActivitiesBtn' and method 'intoActivities'");
    target.mActivitiesBtn = finder.castView(view, R.id.home_clazz_activities_btn, "field 'mActivitiesBtn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a single tap runs
    // intoActivities only once; the listener holds the target, which keeps the fragment reachable
    // from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.intoActivities();
      }
    });
    view = finder.findRequiredView(source, R.id.home_clazz_time_activities_iv, "field 'mTimeActivitiesIv'");
    target.mTimeActivitiesIv = finder.castView(view, R.id.home_clazz_time_activities_iv, "field 'mTimeActivitiesIv'");
    view = finder.findRequiredView(source, R.id.home_clazz_time_activities_btn, "field 'mTimeActivitiesBtn' and method 'intoTimeActivities'");
    target.mTimeActivitiesBtn = finder.castView(view, R.id.home_clazz_time_activities_btn, "field 'mTimeActivitiesBtn'");
    // Same debounced wiring as above, here forwarding to intoTimeActivities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.intoTimeActivities();
      }
    });
    view = finder.findRequiredView(source, R.id.home_clazz_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.home_clazz_recyclerview, "field 'mRecyclerView'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views and still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.mClazzManagerTv = null;
    target.mActionMenu = null;
    target.mSendCircleFab = null;
    target.mSendWrongFab = null;
    target.mSendNotifyFab = null;
    target.mSendHomeworkFab = null;
    target.mActivitiesBtn = null;
    target.mTimeActivitiesIv = null;
    target.mTimeActivitiesBtn = null;
    target.mRecyclerView = null;
  }
}
