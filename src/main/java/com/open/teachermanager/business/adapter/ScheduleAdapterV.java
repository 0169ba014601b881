/*
 * Lays out a weekly timetable as an 8-column, 11-row grid of 88 RecyclerView cells. Position 0 is
 * the corner caption, the rest of row 0 holds the seven day headers, column 0 holds the lesson
 * numbers, and the other 70 cells show lesson items. initBlank fills the item list with 70 blank
 * lessons and records the Monday-to-Sunday dates of the given day's week. insertLessonCell
 * replaces lesson items, and insertSelectCell marks grid positions for highlighting.
 * onBindViewHolder maps each position back to an item and picks its background. setFullScreen must
 * run before view holders are created for its cell size to apply.
 */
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

public class ScheduleAdapterV extends BaseQuickAdapter<ScheduleInfo> {
    /**
     * View types are negative, and getItemViewType derives them from the grid position alone,
     * never from the items.
     */
    public static final int SCHEDULONE = -1;
    public static final int LESSONINDEX = -2;
    public static final int WEEKINDEX = -3;
    public static final int LESSONTODAY = -4;
    /**
     * Rows in the grid: one header row plus ten lesson rows.
     */
    public static final int spanCount = 11;
    /**
     * Columns in the grid: the lesson-number column plus seven days, so position / 8 is the row
     * and position % 8 the column.
     */
    public static final int columCount = 8;
    public static final int COLOR_SELECTCOLUM = -198411;
    public static final int COLOR_SELECTCELL = -12008100;
    /**
     * -1 as an ARGB int is opaque white, the background of cells that are neither selected nor in
     * the highlighted column.
     */
    public static final int COLOR_UNSELETCELL = -1;
    /**
     * Cell height in dp, converted to pixels in setFullScreen.
     */
    private static final int cellHeight = 50;
    /**
     * Text of the top-left cell at position 0.
     */
    public String tableHead = "八月";
    /**
     * Grid positions (row * 8 + column) to paint with COLOR_SELECTCELL; a position listed twice
     * paints the same.
     */
    public ArrayList<Integer> selectCells = new ArrayList<>();
    /**
     * Grid column, 1 for Monday through 7 for Sunday, painted with COLOR_SELECTCOLUM; initBlank
     * sets it to the given day's column.
     */
    public int selectColum = 3;
    final int      textSelectColor   = -1;
    final int      textUnSelectColor = 0xFF666666;
    private float cellWidth = 0;
    /**
     * Until setFullScreen runs, day headers and lesson cells get match-parent width and height.
     */
    private ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
    /**
     * Left on the Monday after the shown week once initBlank returns.
     */
    private Calendar           calendar  = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("MM-dd");
    /**
     * Dates of Monday to Sunday at indexes 0 to 6, followed by the day passed to initBlank, which
     * may be null.
     */
    private List<Date> dates = new ArrayList<>();

    /**
     * 数据开放 方法自由组合
     *
     * @param date 今天，为空时取当前时间
     */
    public ScheduleAdapterV(@Nullable Date date) {
        // The base adapter starts empty so that initBlank can fill it with the 70 blank lessons
        // the grid maps onto.
        super(new ArrayList<>());
        initBlank(date);
    }

    public ScheduleAdapterV(int layoutResId, @Nullable Date date) {
        super(layoutResId, new ArrayList<ScheduleInfo>());
        initBlank(date);
    }

    public ScheduleAdapterV(View contentView) {
        super(contentView, new ArrayList<ScheduleInfo>());
        // Uses the current date, as the other constructors do for a null day.
        initBlank(null);
    }

    public void setFullScreen(Context mContext) {
        // The seven day columns share the screen width less 25dp; for example, a 1080px screen
        // where 25dp is 75px gives (1080 - 75) / 7 ≈ 143px per cell.
        cellWidth = ScreenUtils.getScreenWidth(mContext)
                - ScreenUtils.dip2px(mContext, 25);
        cellWidth = cellWidth / 7;
        params = new ViewGroup.LayoutParams((int) cellWidth, ScreenUtils.dip2px(mContext, cellHeight));
    }

    /**
     * -1 表头
     * -2 第一列
     * -3 第一行
     * -4 普通条目
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 must be tested first because 0 % 8 is also 0. For example, position 8 is a
        // lesson number, 5 a day header and 9 a lesson cell.
        if (position == 0) {
            return SCHEDULONE;
        } else if (position % columCount == 0) {
            return LESSONINDEX;
        } else if (position < columCount) {
            return WEEKINDEX;
        } else {
            return LESSONTODAY;
        }
    }


    /**
     * 初始化全部
     *
     * @param today
     */
    public void initBlank(Date today) {
        // Seventy blanks, ten lessons by seven days, stored row by row; each call appends another
        // set, so the constructors call it once.
        for (int i = 0; i < 7 * 10; i++) {
            ScheduleImpl scheduleImpl = new ScheduleImpl();
            mData.add(scheduleImpl);
        }
        if (today == null) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        } else {
            calendar.setTime(today);
        }
        // Month and day are kept so that today's column can be found after the calendar has moved.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves back to Monday of the current week, since DAY_OF_WEEK runs Sunday=1 to Saturday=7.
        // Example: Wednesday=4 gives 2-4 = -2 days. On a Sunday it moves back 6 days.
        calendar.add(Calendar.DATE, weekday == Calendar.SUNDAY ? -6 : 2 - weekday);
        for (int i = 0; i < 7; i++) {
            dates.add(calendar.getTime());
            // Only matches when today lies inside the computed week.
            if (calendar.get(Calendar.MONTH) == month
                    && calendar.get(Calendar.DATE) == day) {
                // Grid column 0 holds the lesson numbers, so day i sits in column i + 1.
                selectColum = i + 1;
            }
            calendar.add(Calendar.DATE, 1);
        }
        dates.add(today);

    }

    /**
     * 插入选中状态
     */
    public void insertSelectCell(int lessonIndex, int selectColum) {
        // Stores a grid position; for example, lesson 2 on Wednesday (column 3) is 2 * 8 + 3 = 19,
        // the same value onBindViewHolder compares.
        selectCells.add(lessonIndex * columCount + selectColum);
    }

    /**
     * 插入某节课
     *
     * @param lessionIndex
     * @param dayofweek
     */
    public void insertSelectLesson(int lessionIndex, int dayofweek) {
        // Rejects lesson 0 and anything above spanCount, and day 0 or anything from columCount up,
        // by throwing DateErrorException before any position is recorded.
        if (lessionIndex > spanCount || lessionIndex == 0) {
            throw new DateErrorException("lessonindex must bigger zero and small spanCount");
        }
        if (dayofweek == 0 || dayofweek >= columCount) {
            throw new DateErrorException("dayofweek must bigger zero and small seven");
        }
        insertSelectCell(lessionIndex, dayofweek);
    }

    /**
     * Replaces the item for a 1-based lesson and a 1-based day; for example, lesson 2, day 3 gives
     * (2 - 1) * 7 + 2 = 9, the item onBindViewHolder reads for grid position 19. It throws
     * DateErrorException when the index reaches the list size.
     */
    public void insertLessonCell(int lessonIndex, int dayofweek, ScheduleInfo info) {
        dayofweek -= 1;
        int insertIndex = (lessonIndex - 1) * (columCount - 1) + dayofweek;
        if (insertIndex >= mData.size() || dayofweek > (columCount - 1)) {
            throw new DateErrorException("lessonIndex is bigger than list size");
        } else {
            // Removing and then adding at the same index keeps the list at 70 items, so later
            // indexes stay aligned with the grid.
            mData.remove(insertIndex);
            mData.add(insertIndex, info);
        }
    }

    /**
     * @param holder
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder holder, ScheduleInfo item) {
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);


        return baseViewHolder;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // Corner and lesson-number cells keep their inflated layout's size, while day headers and
        // lesson cells take the size from setFullScreen; lesson cells use the base adapter's
        // layout.
        switch (viewType) {
            case SCHEDULONE:
                baseViewHolder = new com.open.tplibrary.common.view.recyclerview.BaseViewHolder(View.inflate(mContext, R.layout.item_txt_num, null));
                break;
            case LESSONINDEX:
                baseViewHolder = new com.open.tplibrary.common.view.recyclerview.BaseViewHolder(View.inflate(mContext, R.layout.item_txt_num, null));
                break;
            case WEEKINDEX:
                baseViewHolder = new com.open.tplibrary.common.view.recyclerview.BaseViewHolder(View.inflate(mContext, R.layout.item_txt_weekindex, null));
                baseViewHolder.convertView.setLayoutParams(params);
                break;
            default:
                baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
                baseViewHolder.convertView.setLayoutParams(params);
                break;
        }
        return baseViewHolder;

    }

    /**
     * layoutPosition 设置背景色？
     * baseviewholder 设置标题？？
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int layoutPosition) {
        int viewType = holder.getItemViewType();
        // Row of the cell; subtracting it below removes one lesson-number cell per row when
        // mapping to an item.
        int index = holder.getLayoutPosition() / columCount;
        int dvalue = holder.getLayoutPosition();
        com.open.tplibrary.common.view.recyclerview.BaseViewHolder viewHolder = (com.open.tplibrary.common.view.recyclerview.BaseViewHolder) holder;
        // A selected cell keeps its colour even inside the highlighted column.
        if (selectCells.contains(dvalue)) {
            viewHolder.convertView.setBackgroundColor(COLOR_SELECTCELL);
        } else {
            // Compares the position % 8 column with the selected column, as for the selected
            // cells.
            if (dvalue % columCount == selectColum) {
                viewHolder.convertView.setBackgroundColor(COLOR_SELECTCOLUM);
            } else {
                viewHolder.convertView.setBackgroundColor(COLOR_UNSELETCELL);
            }
        }

        switch (viewType) {
            case SCHEDULONE:
                viewHolder.setText(R.id.tv_name, tableHead);
                break;
            case LESSONINDEX:
                // The number shown equals the row, 1 to 10.
                viewHolder.setText(R.id.tv_name, (dvalue / columCount) + "");
                break;
            case WEEKINDEX:
                // Columns 1 to 7 map to days 0 (Monday) to 6.
                viewHolder.setText(R.id.tv_name, getWeekInfo((dvalue % columCount) - 1));
                break;
            default:
                // Skips the header row and one lesson-number cell per row: position 19 is row 2,
                // giving 19 - 8 - 2 = 9, and position 87 gives 69, the last item.
                int tinydex = dvalue - columCount;
                tinydex = tinydex - index;
                // convert does nothing here; onBindDefViewHolder then binds the item.
                convert(viewHolder, mData.get(tinydex));
                onBindDefViewHolder(viewHolder, mData.get(tinydex));
                break;
        }

    }

    /**
     * Returns the day's date as two-digit month-day, then a newline and the Chinese weekday name;
     * for example, index 0 gives Monday's date followed by 周一.
     */
    private String getWeekInfo(int weekDay) {
        StringBuilder builder = new StringBuilder("\n");
        switch (weekDay) {
            case 0:
                builder.append("周一");
                break;
            case 1:
                builder.append("周二");
                break;
            case 2:
                builder.append("周三");
                break;
            case 3:
                builder.append("周四");
                break;
            case 4:
                builder.append("周五");
                break;
            case 5:
                builder.append("周六");
                break;
            case 6:
                builder.append("周日");
                break;
        }
        return format.format(dates.get(weekDay)) + builder.toString();
    }

    @Override
    public int getItemCount() {
        // Fixed at 88 cells, whatever the list holds; the list needs at least 70 items for every
        // lesson cell to bind.
        return columCount * spanCount;
    }
}
