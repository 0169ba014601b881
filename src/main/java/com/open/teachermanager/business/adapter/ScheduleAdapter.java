package com.open.teachermanager.business.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.open.teachermanager.R;
import com.open.teachermanager.factory.bean.schedule.ScheduleImpl;
import com.open.teachermanager.factory.bean.schedule.ScheduleInfo;
import com.open.teachermanager.utils.DateErrorException;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action3;

/**
 * 横向课表: StaggeredGridLayoutManager(10, HORIZONTAL) 排成 8 列 x 10 行.
 * 第 0 列为节次, 第 0 行为周几表头; 第 weekday 列第 lessonIndex 行的位置为 lessonIndex + weekday * 10.
 * mData 按列存 7 x 9 个格子.
 */
public class ScheduleAdapter<T> extends BaseQuickAdapter<ScheduleInfo> {
    public static final int SCHEDULONE = -1;
    public static final int LESSONINDEX = -2;
    public static final int WEEKINDEX = -3;
    public static final int LESSONTODAY = -4;
    public static final int spanCount = 10;
    public static final int columCount = 8;
    public static final int COLOR_SELECTCOLUM = -198411;
    public static final int COLOR_SELECTCELL = -12008100;
    public static final int COLOR_UNSELETCELL = -1;
    private static final int cellHeight = 50;
    public String tableHead = "";
    public ArrayList<Integer> selectCells = new ArrayList<>();
    /**
     * 今天所在列 1..7, 不在本周时为 -1
     */
    public int selectColum = -1;
    public long startDate;
    public Action3<View, ScheduleInfo<T>, Integer> lessonAction;
    private ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
    private ViewGroup.LayoutParams indexParams = new ViewGroup.LayoutParams(-1, -1);
    private Calendar calendar = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("MM-dd");
    private List<Date> dates = new ArrayList<>();

    public ScheduleAdapter(int layoutResId, @Nullable Date date) {
        super(layoutResId, new ArrayList<ScheduleInfo>());
        initBlank(date);
    }

    public void setFullScreen(Context mContext) {
        float cellWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 25);
        cellWidth = cellWidth / 7;
        params = new ViewGroup.LayoutParams((int) cellWidth, ScreenUtils.dip2px(mContext, cellHeight));
        indexParams = new ViewGroup.LayoutParams(ScreenUtils.dip2px(mContext, 25), ScreenUtils.dip2px(mContext, cellHeight));
    }

    /**
     * 以 today 所在周的周一起, 建 7 天 x 9 节空格子
     */
    public void initBlank(Date today) {
        calendar.setTime(today == null ? new Date(System.currentTimeMillis()) : today);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // DAY_OF_WEEK 周日为 1, 周日算作本周最后一天
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, weekday == Calendar.SUNDAY ? -6 : 2 - weekday);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startDate = calendar.getTimeInMillis();
        tableHead = (calendar.get(Calendar.MONTH) + 1) + "月";
        Calendar now = Calendar.getInstance();
        selectColum = -1;
        for (int i = 0; i < 7; i++) {
            dates.add(calendar.getTime());
            if (calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    && calendar.get(Calendar.DATE) == now.get(Calendar.DATE)
                    && calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                selectColum = i + 1;
            }
            calendar.add(Calendar.DATE, 1);
        }
        for (int week = 0; week < 7; week++) {
            for (int lesson = 0; lesson < spanCount - 1; lesson++) {
                ScheduleImpl scheduleImpl = new ScheduleImpl();
                scheduleImpl.setTime(dates.get(week));
                scheduleImpl.setWeekIndex(week);
                scheduleImpl.setLessonIndex(lesson);
                mData.add(scheduleImpl);
            }
        }
    }

    public void initBlankAndClean(Date today) {
        mData.clear();
        dates.clear();
        selectCells.clear();
        initBlank(today);
    }

    /**
     * 清空所有课程和选中标记, 保留日期
     */
    public void clear() {
        selectCells.clear();
        for (ScheduleInfo info : mData) {
            info.setTagBean(null);
        }
    }

    /**
     * @param lessonIndex 第几节 1..9
     * @param weekday     周几 1..7
     */
    public void insertSelectCell(int lessonIndex, int weekday) {
        selectCells.add(lessonIndex + weekday * spanCount);
    }

    public void insertLessonCell(int lessonIndex, int weekday, T tt) {
        if (lessonIndex <= 0 || lessonIndex >= spanCount || weekday <= 0 || weekday >= columCount) {
            throw new DateErrorException("lessonIndex = " + lessonIndex + ", weekday = " + weekday + " out of schedule");
        }
        mData.get(getDataPosition(lessonIndex + weekday * spanCount)).setTagBean(tt);
    }

    /**
     * 布局位置 lessonIndex + weekday * 10 换成 mData 下标
     */
    public int getDataPosition(int layoutPosition) {
        return (layoutPosition / spanCount - 1) * (spanCount - 1) + layoutPosition % spanCount - 1;
    }

    public void notifyContent() {
        notifyItemRangeChanged(spanCount, getItemCount() - spanCount);
    }

    public void notifyColum(int colum) {
        selectColum = colum;
        notifyDataSetChanged();
    }

    public void notifyWeekInfo() {
        for (int i = 0; i < columCount; i++) {
            notifyItemChanged(i * spanCount);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return SCHEDULONE;
        } else if (position < spanCount) {
            return LESSONINDEX;
        } else if (position % spanCount == 0) {
            return WEEKINDEX;
        } else {
            return LESSONTODAY;
        }
    }

    @Override
    public int getItemCount() {
        return columCount * spanCount;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            case SCHEDULONE:
            case LESSONINDEX:
                baseViewHolder = new BaseViewHolder(View.inflate(mContext, R.layout.item_txt_num, null));
                baseViewHolder.convertView.setLayoutParams(indexParams);
                break;
            case WEEKINDEX:
                baseViewHolder = new BaseViewHolder(View.inflate(mContext, R.layout.item_txt_weekindex, null));
                baseViewHolder.convertView.setLayoutParams(params);
                break;
            default:
                baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
                baseViewHolder.convertView.setLayoutParams(params);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        int layoutPosition = holder.getLayoutPosition();
        if (layoutPosition < 0) layoutPosition = position;
        if (selectCells.contains(layoutPosition)) {
            viewHolder.convertView.setBackgroundColor(COLOR_SELECTCELL);
        } else if (layoutPosition / spanCount == selectColum) {
            viewHolder.convertView.setBackgroundColor(COLOR_SELECTCOLUM);
        } else {
            viewHolder.convertView.setBackgroundColor(COLOR_UNSELETCELL);
        }
        switch (holder.getItemViewType()) {
            case SCHEDULONE:
                viewHolder.setText(R.id.tv_name, tableHead);
                break;
            case LESSONINDEX:
                viewHolder.setText(R.id.tv_name, layoutPosition + "");
                break;
            case WEEKINDEX:
                viewHolder.setText(R.id.tv_name, getWeekInfo(layoutPosition / spanCount - 1));
                break;
            default:
                ScheduleInfo info = mData.get(getDataPosition(layoutPosition));
                convert(viewHolder, info);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleInfo item) {
        onConvert(helper, item);
    }

    /**
     * 绑定课程格子: 先清空课程名和班级名, 点击时交给 lessonAction
     */
    protected void onConvert(final BaseViewHolder helper, final ScheduleInfo item) {
        if (helper.getView(R.id.tv_Course) != null) helper.setText(R.id.tv_Course, "");
        if (helper.getView(R.id.tv_class) != null) helper.setText(R.id.tv_class, "");
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonAction != null) {
                    lessonAction.call(v, item, helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * weekDay 0..6 为周一..周日
     */
    private String getWeekInfo(int weekDay) {
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        return format.format(dates.get(weekDay)) + "\n" + names[weekDay];
    }
}
