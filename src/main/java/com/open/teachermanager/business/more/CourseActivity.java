/*
 * Lets the user pick one subject for a study section grade and hands it back to the caller. The
 * grade id and the current course id arrive as intent extras. CoursePresenter turns the grade id
 * into a course list read from cached server constants, and list items matching the current id are
 * flagged as selected. A three-column grid shows the list. A tap makes one course the only
 * selected one and records it, and the save icon returns that course as a result and finishes. A
 * contact line below the grid opens a QQ chat using the cached QQ customer-service value.
 */
package com.open.teachermanager.business.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * 选择学科
 */
@RequiresPresenter(CoursePresenter.class)
public class CourseActivity extends BaseActivity<CoursePresenter> {
    private String TAG = getClass().getSimpleName();

    @Bind(R.id.course_recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.qq_service_tv)
    TextView mQQServiceTv;

    /**
     * 学段
     */
    private int mStudySectionGradeId;

    /**
     * 选中的课程id
     */
    private int mCourseId;
    protected BaseQuickAdapter<CourseBean> mSubjectRVAdapter;
    /**
     * The list the adapter shows. Selection flags are changed on these same objects and the
     * adapter is then notified, which is how the grid picks up a new choice.
     */
    protected List<CourseBean> subjectBeanList;

    /**
     * Set only by a tap on an unselected item. The save icon therefore does nothing until the user
     * taps, even when params2 already preselected a course.
     */
    private CourseBean mSelectedCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView, which needs the grade and course ids. ButterKnife.bind
        // must follow setContentView and precede initView, so the two bound views are filled in
        // before use.
        getIntentData();
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);
        initView();
        setTitle();
    }

    private void getIntentData() {
        // Missing extras default to grade 1 and course 0; a course id of 0 preselects only an item
        // whose identification is 0.
        mStudySectionGradeId = getIntent().getIntExtra("params1",1);
        mCourseId = getIntent().getIntExtra("params2",0);
    }

    private void setTitle() {
        initTitleText("选择学科");
        setTitleRigthIcon(R.mipmap.save_icon, new Action1<View>() {
            @Override
            public void call(View view) {
                if(mSelectedCourse != null){
                    setResulteData(mSelectedCourse);
                }
            }
        });
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        subjectBeanList = getPresenter().getSubDictionaryList(mStudySectionGradeId);
        //如果有选中则设置选中
        for(int i=0; i<subjectBeanList.size(); i++){
            // Several items are flagged if they share mCourseId; none is flagged if no
            // identification matches.
            if(subjectBeanList.get(i).getIdentification() == mCourseId){
                subjectBeanList.get(i).setSelected(1);
            }
        }
        LogUtil.i(TAG, "subStr subjectBeanList size = " + subjectBeanList.size());
        for (int i = 0; i < subjectBeanList.size(); i++) {
            String subStr = subjectBeanList.get(i).toString();
            LogUtil.i(TAG, "subStr = " + subStr);
        }
        mSubjectRVAdapter = new BaseQuickAdapter<CourseBean>(R.layout.item_subject_name_list_layout, subjectBeanList) {
            @Override
            protected void convert(final BaseViewHolder helper, final CourseBean item) {

                // select is captured when the item is bound, and the click handler tests this
                // copy. A tap on an item that was selected at bind time does nothing; the later
                // notifyDataSetChanged rebinds every item with fresh values.
                final int select = item.getSelected();

                int position = helper.getLayoutPosition();

                TextView tv_itme = (TextView) helper.getView(R.id.tv_itme);
                String str = item.getName();
                if (!TextUtils.isEmpty(str)) {
                    tv_itme.setText(str);
                    tv_itme.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's space in the grid.
                    tv_itme.setVisibility(View.INVISIBLE);
                }
                tv_itme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (select == 0) {
                            for (int i = 0; i < subjectBeanList.size(); i++) {
                                CourseBean subject = subjectBeanList.get(i);
                                //单选课程
                                if (subject != null) {
                                    // Single choice: every entry with the tapped item's
                                    // identification becomes 1 and all others 0. For ids 3, 5 and
                                    // 7 with 5 selected, tapping 7 leaves 3 and 5 at 0 and 7 at 1.
                                    if (item.getIdentification() != subject.getIdentification()) {
                                        subjectBeanList.get(i).setSelected(0);
                                    } else {
                                        subjectBeanList.get(i).setSelected(1);
                                    }
                                }
                            }
                            setSelectedCourse(item);
                            notifyDataSetChanged();
                        }
                    }
                });

                // Mirrors the flag into the view's selected state, so a state-based background can
                // tell the chosen cell apart.
                if (select == 0) {
                    tv_itme.setSelected(false);
                } else {
                    tv_itme.setSelected(true);
                }

                LogUtil.i(TAG, "convert select = " + select + " name = " + str+" id = "+item.getIdentification()+" isSelect = "+item.getSelected());

            }
        };

        //添加动画
        mSubjectRVAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mSubjectRVAdapter);

        //内容联系我们
        String contactUs = getResources().getString(R.string.contact_us);
        SpannableString span = new SpannableString(contactUs);
        // The span covers the whole contact text, so a tap anywhere on it runs onClick.
        span.setSpan(new GreenClickSpan(){

            @Override
            public void onClick(View widget) {

                //qq获取
                ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
                List<ConstantBean> customerDic = serverConstant.getCustomerService();
                String mQQ = "";
                for(int i=0; i<customerDic.size(); i++){
                    // Only the first customer-service entry whose meta type is exactly "QQ" is
                    // used; if none matches, the tap does nothing.
                    if("QQ".equals(customerDic.get(i).getMetaType())){
                        mQQ = customerDic.get(i).getValue();
                        StrUtils.talk2QQ(CourseActivity.this, mQQ);
                        break;
                    }
                }

            }
        }, 0, contactUs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mQQServiceTv.setText(span);
        // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan. The
        // transparent highlight color below stops the pressed span from getting a colored
        // background.
        mQQServiceTv.setMovementMethod(LinkMovementMethod.getInstance());
        mQQServiceTv.setHighlightColor(this.getResources().getColor(android.R.color.transparent));

    }

    /**
     * 设置选中课程
     */
    private void setSelectedCourse(CourseBean courseBean) {
        mSelectedCourse = courseBean;
    }

    /**
     * 结束activity设置result
     */
    private void setResulteData(CourseBean courseBean) {
        Intent intent = new Intent();
        // The chosen CourseBean goes back under the same params1 key the grade id came in on, with
        // result code UserInfoActivity.RESULTCODE_COURSE, and the screen then closes.
        intent.putExtra("params1", courseBean);
        setResult(UserInfoActivity.RESULTCODE_COURSE, intent);
        finish();
    }

    /**
     * Base for link-style spans; subclasses supply onClick. updateDrawState does not call the
     * superclass, so the color, underline and lack of shadow come only from this override.
     */
    abstract class GreenClickSpan extends ClickableSpan
    {
        public void updateDrawState(TextPaint ds)//绘制的时候调用，可以设置颜色等属性

        {
            ds.setColor(CourseActivity.this.getResources().getColor(R.color.main_color));//设置文本颜色

            ds.setUnderlineText(true);//设置下划线

            ds.clearShadowLayer();//清除阴影

        }
    }
}
