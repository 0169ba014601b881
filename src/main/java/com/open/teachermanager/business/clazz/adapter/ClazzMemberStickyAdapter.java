/*
 * Shows class members in a list grouped under sticky "老师" (teacher) and "家长" (parent) headers,
 * with an optional selection mode and a name search. convert decides on each bind whether a row
 * shows its group header by comparing its member type with the previous row's. Checkbox clicks,
 * the per-group select-all buttons and the two select-all flags all change the selection state on
 * the beans and then rebind every row. getFilter searches the snapshot taken in setData and writes
 * the matches back into the working list.
 */
package com.open.teachermanager.business.clazz.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ClazzMemberStickyAdapter extends BaseQuickAdapter<ClazzMemberBean> implements Filterable {

    private String TAG = getClass().getSimpleName();

    /**
     * itemView 的 tag，标记吸顶头部的类型
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * True when every teacher row is selected; convert uses it to choose the teacher header button
     * text.
     */
    private boolean isTeacherAll = false;

    private boolean isParentAll = false;

    /**
     * The same list object that setData receives, so the filter's clear and addAll change that
     * list in place.
     */
    private List<ClazzMemberBean> clazzMemberBeanList = new ArrayList<>();
    /**
     * Snapshot taken in setData; every search starts from it, so one search never narrows the
     * next.
     */
    private List<ClazzMemberBean> copyClazzMemberBeanList = new ArrayList<>();


    /**
     * Read on every bind; changing it only affects rows once they are rebound.
     */
    public boolean isSelectState = false;


    AvatarHelper avatarHelper = new AvatarHelper();


    /**
     * 老师是否全选
     */
    public boolean isTeacherAll() {
        return isTeacherAll;
    }

    public void setTeacherAll(boolean teacherAll) {
        isTeacherAll = teacherAll;
    }

    /**
     * 家长是否全选
     */
    public boolean isParentAll() {
        return isParentAll;
    }

    public void setParentAll(boolean parentAll) {
        isParentAll = parentAll;
    }

    private View.OnClickListener selectTeacherListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            teacherSelecter();
        }
    };

    /**
     * 点击家长 Title 的监听
     */
    private View.OnClickListener selectParentListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            parentSelecter();

        }
    };

    /**
     * Match count from the last published filter result; 0 until a filter has run.
     */
    private int searchSize = 0;

    /**
     * This constructor and the next leave both select-all flags false.
     */
    public ClazzMemberStickyAdapter(List<ClazzMemberBean> data) {
        super(R.layout.clazz_member_sticky_itme_layout, data);
        setData(data);
    }

    /**
     * Optional; when it is null, an empty search result shows nothing extra.
     */
    private LinearLayout no_data_view;

    public ClazzMemberStickyAdapter(List<ClazzMemberBean> data, LinearLayout no_data_view) {
        super(R.layout.clazz_member_sticky_itme_layout, data);
        this.no_data_view = no_data_view;
        setData(data);
    }

    public ClazzMemberStickyAdapter(List<ClazzMemberBean> data, boolean isTeacherAll, boolean isParentAll, LinearLayout no_data_view) {
        super(R.layout.clazz_member_sticky_itme_layout, data);
        this.no_data_view = no_data_view;
        this.isTeacherAll = isTeacherAll;
        this.isParentAll = isParentAll;
        setData(data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final ClazzMemberBean item) {

        // Every row fills its avatar, names and level icon, even when its group header is hidden.
        avatarHelper.initAvatar((SimpleDraweeView) helper.getView(R.id.top_head_sdv), item.getAvatar());
        helper.setText(R.id.tv_clazz_member_name, item.getUserRemarkName());
        helper.setText(R.id.tv_clazz_member_nick_name, "(" + item.getUserNickName() + ")");
        ((ImageView) helper.getView(R.id.level_iv)).setImageResource(AvatarLevelUtils.levelRes(item.getUserLevel()));
        final LinearLayout headview = helper.getView(R.id.ll_headview);

        //选择状态，勾选框可见
        if (isSelectState) {
            helper.setVisible(R.id.cb_check, true);
            ((CheckBox) helper.getView(R.id.cb_check)).setChecked(item.isSelect());
            //处理勾选框的点击
            helper.setOnClickListener(R.id.cb_check, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setSelect(!item.isSelect());

                    if (item.getUserType().equals("teacher")) {
                        teacherSelecter(item);
                    } else {
                        parentSelecter(item);
                    }
                }
            });
        } else {//非选择状态，勾选框不可见
            helper.setVisible(R.id.cb_check, false);
        }

        TextView right_selectMore = helper.getView(R.id.tv_top_todo);
        helper.setVisible(R.id.tv_top_todo, isSelectState);
        // The header title and select-all button are set on every row but are only visible when
        // the header is shown; a userType that is neither value leaves the title as it was.
        if (item.getUserType().equals("teacher")) {
            helper.setText(R.id.tv_top_title, "老师");
            helper.setOnClickListener(R.id.tv_top_todo, selectTeacherListener);
            if (isTeacherAll) {
                right_selectMore.setText("取消全部老师");
                LogUtil.i(TAG , "isTeacherAll = " + isTeacherAll + " 取消全部老师");
            } else {
                right_selectMore.setText("选择全部老师");
                LogUtil.i(TAG , "isTeacherAll = " + isTeacherAll + " 选择全部老师") ;
            }
        } else if (item.getUserType().equals("parents")) {
            helper.setText(R.id.tv_top_title, "家长");
            helper.setOnClickListener(R.id.tv_top_todo, selectParentListenter);
            if (isParentAll) {
                right_selectMore.setText("取消全部家长");
            } else {
                right_selectMore.setText("选择全部家长");
            }
        }
        // Example with member types [1,1,2]: row 0 gets the header and FIRST, row 1 matches row 0
        // so its header is hidden and it gets NONE, row 2 differs from row 1 so it gets HAS.
        if (helper.getAdapterPosition() == 0) {
            headview.setVisibility(View.VISIBLE);
            helper.itemView.setTag(FIRST_STICKY_VIEW);
        } else {
            if (item.getMemberType() != getItem(helper.getAdapterPosition() - 1).getMemberType()) {
                headview.setVisibility(View.VISIBLE);
                helper.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                headview.setVisibility(View.GONE);
                helper.itemView.setTag(NONE_STICKY_VIEW);
            }
        }
        // Stores the member type as text on the row view alongside the tag.
        helper.itemView.setContentDescription("" + item.getMemberType());

        //自己本人不显示勾选框
        if (item.getUserId() == TApplication.getInstance().request.getUserId()) {
            helper.setVisible(R.id.cb_check, false);
        }
    }

    /**
     * Sets every teacher bean to the opposite of the current flag, then flips the flag. Example:
     * when isTeacherAll is false, all teachers become selected and the flag becomes true. This
     * includes the current user's row, which has no userId check here.
     */
    public void teacherSelecter() {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getUserType().equals("teacher")) {
                getData().get(i).setSelect(!isTeacherAll);
            }
        }
        isTeacherAll = !isTeacherAll;
        notifyDataSetChanged();
    }

    /**
     * @param selectTeacher = 点击的 item
     */
    public void teacherSelecter(ClazzMemberBean selectTeacher) {

        LogUtil.i(TAG, "teacherSelecter itemId = " + selectTeacher.toString());
        int temp = -1;
        boolean isAll = true;
        for (int i = 0; i < getData().size(); i++) {
            ClazzMemberBean bean = getData().get(i);
            if (bean.getUserType().equals("teacher")) {
                LogUtil.i(TAG, "teacherSelecter if = " + bean.getUserType());
                if (bean.getUserId() == selectTeacher.getUserId()) {
                    bean.setSelect(selectTeacher.isSelect());
                    LogUtil.i(TAG, "teacherSelecter item = " + bean.getUserId() + "==" + selectTeacher.getUserId());
                } else {
                    LogUtil.i(TAG, "teacherSelecter bean = userId != ");
                }
                if (!bean.isSelect() && temp == -1) {
                    temp = i;
                    isAll = bean.isSelect();
                }
            } else {
                LogUtil.i(TAG, "teacherSelecter else = " + bean.getUserType());
            }

        }
        isTeacherAll = isAll;
        LogUtil.i(TAG, "teacherSelecter isTeacherAll = " + isTeacherAll);
        notifyDataSetChanged();
    }

    /**
     * Same toggle as teacherSelecter(), applied to "parents" beans and isParentAll.
     */
    public void parentSelecter() {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getUserType().equals("parents")) {
                getData().get(i).setSelect(!isParentAll);
            }
        }
        isParentAll = !isParentAll;
        notifyDataSetChanged();
    }

    /**
     * Mirrors teacherSelecter(ClazzMemberBean) for "parents" beans: the first unselected parent
     * sets isParentAll to false.
     */
    public void parentSelecter(ClazzMemberBean selectParent) {

        int temp = -1;
        boolean isAll = true;
        for (int i = 0; i < getData().size(); i++) {
            ClazzMemberBean bean = getData().get(i);
            if (bean.getUserType().equals("parents")) {
                if (bean.getUserId() == selectParent.getUserId()) {
                    bean.setSelect(selectParent.isSelect());
                    LogUtil.i(TAG, "item.isSelect() item = " + selectParent.isSelect());
                } else {
                    LogUtil.i(TAG, "item.isSelect() bean = " + bean.isSelect());
                }
                if (!bean.isSelect() && temp == -1) {
                    temp = i;
                    isAll = bean.isSelect();
                }
            }

        }
        isParentAll = isAll;
        LogUtil.i(TAG, "item.isSelect() isParentAll = " + isParentAll);
        notifyDataSetChanged();
    }

    /**
     * 设置数据源
     */
    public void setData(List<ClazzMemberBean> data) {
        // A fresh copy keeps the snapshot independent of later clear and addAll calls on the
        // working list.
        copyClazzMemberBeanList = new ArrayList<>();
        copyClazzMemberBeanList.addAll(data);
        this.clazzMemberBeanList = data;
        notifyDataSetChanged();
    }


    /**
     * 这个过滤类还不是十分完美。例如english 可能无法过滤出 English ，就算是英文，但是字母没有对应过来。也分为第一个字母不一样和后面几个字母不一样
     */
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // Rebuilt on each call from the snapshot, so a search always runs against the full
                // member set given to setData.
                final List<ClazzMemberBean> sourceList = new ArrayList<ClazzMemberBean>();
                if (filterResults.values == null) {
                    //旧数据赋值。
                    sourceList.addAll(copyClazzMemberBeanList);
                }
                // A null or empty query returns the snapshot list itself, which restores every
                // member.
                if (constraint != null && constraint.length() != 0) {
                    String prefixString = constraint.toString();

                    final int count = sourceList.size();
                    final ArrayList<ClazzMemberBean> newValues = new ArrayList<ClazzMemberBean>();

                    /*
                      这个循环会把所有符合要求的字段筛选出来的
                     */
                    for (int i = 0; i < count; i++) {
                        final ClazzMemberBean clazzMemberBean = sourceList.get(i);
                        String membername = clazzMemberBean.getMemberName();

                        //按照空格去进行比较
                        LogUtil.i(TAG , "performFiltering membername = " + membername + " prefixString = " + prefixString) ;
                        // A case-sensitive substring test on the member name. Example: "李明"
                        // matches the query "明", but "english" does not match "English".
                        if(membername.contains(prefixString)){
                            newValues.add(clazzMemberBean);
                        }else {
                            String[] splis = membername.split(" ");
                            for (String strTemp : splis) {
                                if (strTemp.contains(prefixString)) {
                                    newValues.add(clazzMemberBean);
                                    break;
                                }
                            }
                        }
                    }

                    // Matches keep the snapshot's order, so grouping by member type, and with it
                    // header placement, is preserved.
                    filterResults.values = newValues;
                    filterResults.count = newValues.size();
                } else {
                    filterResults.values = copyClazzMemberBeanList;
                    filterResults.count = copyClazzMemberBeanList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Stored before the list is refilled so getSearchSize reports the count of the
                // list now shown.
                searchSize = results.count;

                // The list is cleared and refilled even when there are no matches. In that case
                // the list is left empty, and the view is notified of the change.
                clazzMemberBeanList.clear();
                /**
                 * 这里也是赋值的过程
                 */
                clazzMemberBeanList.addAll((List<ClazzMemberBean>) results.values);
                LogUtil.i(TAG, "publishResults count = " + results.count);
                // Both branches rebind; they differ only in hiding or showing the optional
                // empty-state view.
                if (results.count > 0) {
                    if (no_data_view != null) {
                        no_data_view.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                } else {
                    if (no_data_view != null) {
                        no_data_view.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                }
            }
        };
    }

    public int getSearchSize() {
        return searchSize;
    }


    /**
     * Collects beans with the select flag set from getData(), in list order, into a new list;
     * select-all in either group also marks the current user's own bean.
     */
    public ArrayList<ClazzMemberBean> getSelectedMember(){
        ArrayList<ClazzMemberBean> selectedList = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelect()){
                selectedList.add(getData().get(i));
            }
        }
        return selectedList;
    }
}
