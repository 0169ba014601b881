/*
 * Shows a full-screen popup in which the user picks one CourseBean from either of two radio
 * groups, one filled from mySubjectStrings and one from allSubjectStrings. The constructor stores
 * both lists and builds the view. showPopWin slides the picker container up from the bottom. A
 * check in either group looks the bean up by index and hands it to the listener, then slides the
 * container down and dismisses. The popup listens to its own views, and
 * currentTeacherMultiLineRadioGroup remembers the last group picked from so the other group's
 * check can be cleared.
 */
package com.open.tplibrary.common.view.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.tplibrary.R;
import com.open.tplibrary.common.view.TeacherMultiLineRadioGroup;
import com.open.tplibrary.factory.bean.CourseBean;

import java.util.List;

/**
 * Feature:底部popWindow
 */
public class SubjectPopWin extends PopupWindow implements View.OnClickListener, TeacherMultiLineRadioGroup.OnCheckedChangedListener {
    private Context mContext;

    public View contentView;
    public TextView cancelBtn;
    public View pickerContainerV;
    private List<CourseBean> mySubjectStrings;
    private List<CourseBean> allSubjectStrings;
    private TeacherMultiLineRadioGroup allObject_Teacher_multiLineradiogroup, myObject_Teacher_multiLineradiogroup;

    /**
     * Group of the last reported pick. It stays null until the first pick and is only updated
     * while a listener is set.
     */
    TeacherMultiLineRadioGroup currentTeacherMultiLineRadioGroup;

    OnSubjectPickedListener mListener;

    public interface OnSubjectPickedListener {
        void onSubjectPickCompleted(CourseBean courseBean);
    }

    public SubjectPopWin(Context context, List<CourseBean> mySubjectStrings, List<CourseBean> allSubjectStrings) {
        this.mContext = context;
        this.mySubjectStrings = mySubjectStrings;
        this.allSubjectStrings = allSubjectStrings;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_subject, null);
        cancelBtn = (TextView) contentView.findViewById(R.id.btn_cancel);
        myObject_Teacher_multiLineradiogroup = (TeacherMultiLineRadioGroup) contentView.findViewById(R.id.myObject_multiLineradiogroup);
        allObject_Teacher_multiLineradiogroup = (TeacherMultiLineRadioGroup) contentView.findViewById(R.id.allObject_multiLineradiogroup);
        pickerContainerV = contentView.findViewById(R.id.container_picker);

        // onItemChecked reads tag 1 as mySubjectStrings and any other tag as allSubjectStrings.
        myObject_Teacher_multiLineradiogroup.setTag(1);
        allObject_Teacher_multiLineradiogroup.setTag(2);

        myObject_Teacher_multiLineradiogroup.addAllCourseBean(mySubjectStrings);
        allObject_Teacher_multiLineradiogroup.addAllCourseBean(allSubjectStrings);

        cancelBtn.setOnClickListener(this);
        // onClick acts only on cancelBtn, so clicks on the content view arrive but do nothing.
        contentView.setOnClickListener(this);

        myObject_Teacher_multiLineradiogroup.setOnCheckChangedListener(this);
        allObject_Teacher_multiLineradiogroup.setOnCheckChangedListener(this);

        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        // The popup fills the window; pickerContainerV is the part the show and dismiss slides
        // move.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showPopWin(Activity activity) {
        if (null != activity) {
            // Y goes from 1f to 0 of the container's own height, so a 300px-tall container starts
            // 300px below its resting place and rises over 400 ms. A null activity shows nothing.
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);

            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    public void dismissPopWin() {
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing only when the slide ends lets the exit motion play; dismissing first
                // would remove the view before it is seen.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pickerContainerV.startAnimation(trans);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismissPopWin();
        }
    }

    public void setSubjectPickedListener(OnSubjectPickedListener lis) {
        mListener = lis;
    }

    @Override
    public void onItemChecked(TeacherMultiLineRadioGroup multiLineRadioGroup, int checkedId, boolean isChecked) {
        // Only a newly checked item is a pick; uncheck events return early.
        if (!isChecked) {
            return;
        }
        int tag = (int) multiLineRadioGroup.getTag();

        if (mListener != null) {
            if (currentTeacherMultiLineRadioGroup != null) {
                // Keeps one check across both groups: a pick in the tag-1 group followed by one in
                // the tag-2 group clears the tag-1 group.
                if ((int) currentTeacherMultiLineRadioGroup.getTag() != tag) {
                    currentTeacherMultiLineRadioGroup.clearChecked();
                }
            }

            CourseBean courseBean;
            if (tag == 1) {
                // checkedId is used as a position in the matching list, so it must lie from 0 to
                // size-1 or get throws.
                courseBean = mySubjectStrings.get(checkedId);
            } else {
                courseBean = allSubjectStrings.get(checkedId);
            }
            mListener.onSubjectPickCompleted(courseBean);
            dismissPopWin();
            currentTeacherMultiLineRadioGroup = multiLineRadioGroup;
        }
    }
}
