/*
 * Builds and fills a weekly timetable grid inside a LinearLayout, where row 0 is the day header
 * and each later row is one lesson section: child 0 of a section row shows the section label, and
 * children 1 onward are the day cells. The constructor builds the rows. initHead then finds the
 * Monday of the given week, writes the header dates and fills the dates list that initLesson uses
 * to stamp each lesson's date. initLesson writes course text, tags cells with their ScheduleTeach
 * and records markerables, which initMarker requires before it draws a note marker, so lessons
 * must load before markers (updateView keeps that order). Clicks read a cell's tag to open an add
 * screen or a detail screen, or to return the lesson as a result, and clearAndNotifyContent undoes
 * the drawn cells and empties the lists.
 */
package com.open.teachermanager.business.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.teachermanager.factory.bean.schedule.ScheuleMarker;
import com.open.teachermanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.teachermanager.utils.ScheduleUtils;
import com.open.tplibrary.utils.ScreenUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//单元格坐标从(1,1)开始, 第0行为表头, 第0列为节次
public class ScheduleHolder {
    /**
     * Static, so it is shared by every holder; the constructor overwrites it with 7 or 5 from
     * settings, and it sets how many day columns are shown and accepted.
     */
    public static int rowCount = 5;
    /**
     * Static 1-based column of today's highlight, or -1 when none; initHead repaints the old
     * column before it picks a new one.
     */
    public static int selectColum = -1;
    /**
     * Number of section rows, parsed from the settings string in the constructor; a non-numeric
     * value makes Integer.parseInt throw.
     */
    public static int spanCount = 10;
    public View itemView;
    public BaseActivity context;
    public ArrayList<Integer> selectCells = new ArrayList<>();
    public long startDate = 0;
    /**
     * When false, updateView skips initMarker, so no note markers are drawn.
     */
    public boolean isNeedMark = true;
    /**
     * Gates the add screen on empty cells and is passed to the detail screen as whether notes may
     * be created.
     */
    public boolean isAddAble = true;
    /**
     * -1 selects the personal-schedule screens in the click handler; any other value selects the
     * class screens and is passed on as the class id.
     */
    public long clazzId = -1;//默认课程表
    public String clazzName = "";
    LinearLayout headview;//表头
    SchedlueTimeBean schedlueTimeBean = null;
    /**
     * One shared params object, applied to the header and to every section row.
     */
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Attached only to day cells, so v's parent is a section row and v's tag tells whether the
     * cell holds a lesson.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ScheduleTeach scheduleTeach = (ScheduleTeach) v.getTag();

            // Read from the launching intent with a default of true; when false the holder works
            // in pick mode and returns the tapped lesson instead of opening screens.
            boolean isSuperveted = context.getIntent().getBooleanExtra("intentboolean", true);

            if (scheduleTeach == null) {
                if (isAddAble && isSuperveted) {
                    Intent intent = new Intent(context, clazzId == -1 ? AddCourseForScheduleActivityV120.class : AddCourseForClazzActivity.class);
                    intent.putExtra("intentClazzId", clazzId);
                    intent.putExtra("intentCourseId", -1);

                    // weekIndex is the cell's position in its row (1 = Monday, because child 0 is
                    // the label), and lessonIndex is the row's position in contentView (1 = first
                    // section, because row 0 is the header). dates.get(weekIndex - 1) needs
                    // initHead to have filled dates first.
                    View view1 = ((View) v.getParent());
                    int weekIndex = ((ViewGroup) view1).indexOfChild(v);//周几
                    int lessonIndex = contentView.indexOfChild(view1);//节数
                    intent.putExtra("intentDate", (Serializable) dates.get(weekIndex - 1));
                    intent.putExtra("intentWeekIndex", weekIndex);
                    intent.putExtra("intentLessonIndex", lessonIndex);
                    context.startActivityForResult(intent, 1);
                }
            } else {
                if (isSuperveted) {
                    //添加笔记活动
                    Intent intent = new Intent(context, clazzId == -1 ? LessonNoteActivity.class : ClazzSyllabusDetailActivity.class);
                    intent.putExtra("params1", scheduleTeach);
                    intent.putExtra("intentboolean", isAddAble);//是否可创建笔记
                    intent.putExtra("intentWeekIndex", scheduleTeach.getWeekday());
                    intent.putExtra("intentLessonIndex", scheduleTeach.getSection());
                    intent.putExtra("intentDate", scheduleTeach.getDate());
                    intent.putExtra("intentstring", clazzName);
                    //班内课表需要clazzId
                    intent.putExtra("intentClazzId", clazzId);
                    // Looks up key "section" + number in the time map, e.g. "section3" for section
                    // 3; with no time data an empty string is sent.
                    String s = schedlueTimeBean == null ? "" : (String) schedlueTimeBean.getSyllabusTime().get("section" + scheduleTeach.getSection());
                    intent.putExtra("intentSectionTime", s);//节次时间
                    context.startActivityForResult(intent, 11);
                } else {//使用选中模式
                    // Pick mode: hands the lesson back to the caller with result code 0x6f and
                    // closes the activity.
                    Intent intent = new Intent();
                    intent.putExtra("params1", scheduleTeach);
                    intent.putExtra("intentWeekIndex", scheduleTeach.getWeekday());
                    intent.putExtra("intentLessonIndex", scheduleTeach.getSection());
                    intent.putExtra("intentDate", scheduleTeach.getDate());
                    context.setResult(0x6f, intent);
                    context.finish();
                }
            }
        }
    };
    /**
     * Every lesson passed to initLesson, including ones skipped as out of range; cleanView's
     * bounds check keeps those harmless when clearing.
     */
    List<ScheduleTeach> scheduleTeaches = new ArrayList(); //所绘制的课程
    List<ScheuleMarker> scheuleMarkers = new ArrayList(); //所绘制的maker
    /**
     * Markers built from lessons that were actually placed; initMarker draws only markers that are
     * equal by equals() to one of these.
     */
    List<ScheuleMarker> markerables = new ArrayList();
    /**
     * Filled by initHead with rowCount dates, index 0 being Monday.
     */
    private List<Date> dates = new ArrayList<>();//周一,周二...日期信息
    private Calendar calendar = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("MM-dd");
    private LinearLayout contentView;

    /**
     * contentView is stored as itemView's tag so that onBindHolderRefresh can recover it from a
     * recycled view.
     */
    public ScheduleHolder(View itemView) {
        this.itemView = itemView;
        contentView = (LinearLayout) itemView.findViewById(R.id.ll);
        itemView.setTag(contentView);
        context = (BaseActivity) itemView.getContext();
        rowCount = ScheduleUtils.getWeekDayOpen() ? 7 : 5;
        spanCount = Integer.parseInt(ScheduleUtils.getSectionCount());//节数
        initContentView();
    }

    /**
     * Recovers the grid and its header from the tags set by the constructor and by
     * initContentView.
     */
    public void onBindHolderRefresh(View view) {
        contentView = (LinearLayout) view.getTag();
        headview = (LinearLayout) contentView.getTag();
    }

    /**
     * Rebuilds the grid from scratch; the header is kept as contentView's tag for later recovery.
     */
    public void initContentView() {
        contentView.removeAllViews();
        headview = (LinearLayout) View.inflate(context, R.layout.layout_weekheader, null);
        contentView.setTag(headview);
        headview.setLayoutParams(params);
        contentView.addView(headview);
        // In 5-day mode, children 6 and 7 (Saturday and Sunday) are hidden in the header and in
        // every section row.
        if (rowCount == 5) {
            headview.getChildAt(6).setVisibility(View.GONE);
            headview.getChildAt(7).setVisibility(View.GONE);
        }

        //课时时间信息
        for (int i = 0; i < spanCount; i++) {
            LinearLayout childView = (LinearLayout) View.inflate(context, R.layout.layout_lesson_info, null);
            childView.setLayoutParams(params);
            contentView.addView(childView);
            if (rowCount == 5) {
                childView.getChildAt(6).setVisibility(View.GONE);
                childView.getChildAt(7).setVisibility(View.GONE);
            }
            // Starts at 1 so that the section label column does not react to clicks.
            for (int childindex = 1; childindex < childView.getChildCount(); childindex++) {
                childView.getChildAt(childindex).setOnClickListener(onClickListener);
            }
        }
    }

    public void initHead(Date startDate) {
        dates.clear();//先清理
        selectCells.clear();
        // Color -1 is opaque white as an ARGB int, which clears the previous day's highlight
        // before a new week is drawn.
        if (selectColum != -1) {
            initDayColor(selectColum, -1);
        }
        //初始化 header
        if (startDate == null) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        } else {
            calendar.setTime(startDate);
        }

        // Only month and day are compared below, so a date with the same month and day in another
        // year also counts as today.
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(new Date(System.currentTimeMillis()));
        int nowDateMonth = calendarNow.get(Calendar.MONTH);
        int nowDateDay = calendarNow.get(Calendar.DAY_OF_MONTH);


        //这里获取dateFrom 具体周几
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY) {
            day = 8;
        }
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so this moves to Monday. For example, a
        // Wednesday (4) moves back 2 days. A Sunday is treated as 8 and moves back 6 days to the
        // Monday of its week.
        calendar.add(Calendar.DATE, 2 - day);//分析得到周一

        // Keeps the time of day from the input, because only the date was moved back to Monday.
        this.startDate = calendar.getTimeInMillis();

        for (int i = 0; i < rowCount; i++) {
            dates.add(calendar.getTime());
            if (calendar.get(Calendar.MONTH) == nowDateMonth && calendar.get(Calendar.DAY_OF_MONTH) == nowDateDay) {
                selectColum = i + 1;
                initDayColor(selectColum, 0xfffcf8f5);
            }
            TextView textView = (TextView) headview.getChildAt(i + 1);
            String string = format.format(calendar.getTime());
            String headcontent = string + "\n" + getWeekInfo(i);
            SpannableString spannableString = new SpannableString(headcontent);
            // Both spans cover only the "MM-dd" part, e.g. 0..5 in "03-05\n周一", so the weekday
            // name keeps the default style.
            spannableString.setSpan(new AbsoluteSizeSpan(30), 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            calendar.add(Calendar.DATE, 1);
        }
    }

    //column 从1开始
    public void initDayColor(int column, int color) {
        LinearLayout linearLayout = (LinearLayout) contentView.getChildAt(0);//第一行

        View view = linearLayout.getChildAt(column);
        view.setBackgroundColor(0xfff5f6f5);

        for (int i = 1; i < contentView.getChildCount(); i++) {
            View childAt = ((LinearLayout) contentView.getChildAt(i)).getChildAt(column);
            childAt.setBackgroundColor(color);
        }
    }

    /**
     * Maps 0..6 to the Monday..Sunday names; any other index gives an empty string.
     */
    private String getWeekInfo(int i) {
        StringBuilder stringBuilder = new StringBuilder();
        switch (i) {
            case 0:
                stringBuilder.append("周一");
                break;
            case 1:
                stringBuilder.append("周二");
                break;
            case 2:
                stringBuilder.append("周三");
                break;
            case 3:
                stringBuilder.append("周四");
                break;
            case 4:
                stringBuilder.append("周五");
                break;
            case 5:
                stringBuilder.append("周六");
                break;
            case 6:
                stringBuilder.append("周日");
                break;
        }
        return stringBuilder.toString();
    }

    public void initSection(SchedlueTimeBean data) {
        this.schedlueTimeBean = data;
        // With null data, each label shows only its section number, which is how initBlank empties
        // the times.
        if (data == null) {//清空的时候使用
            for (int i = 1; i < contentView.getChildCount(); i++) {
                LinearLayout childAt = (LinearLayout) contentView.getChildAt(i);
                ((TextView) childAt.getChildAt(0)).setText(i + "");
            }
        } else {
            for (int i = 1; i < contentView.getChildCount(); i++) {
                LinearLayout childAt = (LinearLayout) contentView.getChildAt(i);
                TextView textView = (TextView) childAt.getChildAt(0);
                String section = i + "\n" + data.getSyllabusTime().get("section" + i);
                SpannableString spannableString = new SpannableString(section);
                // Offset 2 skips a one-digit number and its newline, so for "3\n" + time only the
                // time is small and grey.
                spannableString.setSpan(new AbsoluteSizeSpan(30), 2, section.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(0xff999999), 2, section.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        }
    }


    /**
     * Time of the last throttled toast; it starts at 0, so the first message always shows.
     */
    long lastToastMillions;

    public void initMarker(List<ScheuleMarker> scheuleMarkers) {
        //初始化笔记标记信息
        for (int i = 0; i < scheuleMarkers.size(); i++) {
            ScheuleMarker scheuleMarker = scheuleMarkers.get(i);
            // Skips markers for cells that initLesson did not place, so initLesson must run first
            // for the same data.
            if (!markerables.contains(scheuleMarker))
                continue;
            // break stops at the first out-of-range marker, so later markers are not drawn;
            // initLesson instead skips just the bad entry.
            if (scheuleMarker.getWeekday() > rowCount) {
                toastWithTimeSpace("有课程在周末,请打开设置调整");
                break;
            }
            if (scheuleMarker.getSection() > spanCount || scheuleMarker.getSection() >= contentView.getChildCount()) {
                toastWithTimeSpace("有课程超过最大节数,请打开设置调整");
                break;
            }
            LinearLayout linearLayout = (LinearLayout) contentView.getChildAt(scheuleMarker.getSection());
            TextView textView = (TextView) linearLayout.getChildAt(scheuleMarker.getWeekday());
            // Draws the green_line drawable below the cell text as the note marker.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.green_line);
        }
        // All markers passed in are stored, drawn or not; cleanMarker's bounds check skips the
        // undrawn ones.
        this.scheuleMarkers.addAll(scheuleMarkers);
    }

    private void toastWithTimeSpace(String content) {
        // Allows at most one toast every 8 seconds, so a batch of bad entries shows one message.
        if (System.currentTimeMillis() - lastToastMillions > 8 * 1000) {
            lastToastMillions = System.currentTimeMillis();
            context.showToast(content);
        }
    }

    public void initLesson(List<ScheduleTeach> scheduleTeaches) {
        //初始化课时安排信息
        for (int i = 0; i < scheduleTeaches.size(); i++) {
            ScheduleTeach scheduleTeach = scheduleTeaches.get(i);
            if (scheduleTeach.getWeekday() > rowCount) {
                toastWithTimeSpace("有课程在周末,请打开设置调整");
                continue;
            }
            // Also checks the real row count, since the grid may have fewer rows than spanCount if
            // settings changed after it was built.
            if (scheduleTeach.getSection() > spanCount || scheduleTeach.getSection() >= contentView.getChildCount()) {
                toastWithTimeSpace("有课程超过最大节数,请打开设置调整");
                continue;
            }

            // Registers this cell so that a matching note marker is allowed to draw in initMarker.
            markerables.add(new ScheuleMarker(scheduleTeach));
            // Weekday 1 maps to dates index 0 (Monday), which needs initHead to have run for this
            // week.
            scheduleTeach.setDate(dates.get(scheduleTeach.getWeekday() - 1));
            LinearLayout linearLayout = (LinearLayout) contentView.getChildAt(scheduleTeach.getSection());
            TextView tv = (TextView) linearLayout.getChildAt(scheduleTeach.getWeekday());
            String event_tag = "";
            // Course names longer than 3 characters keep their first 3 plus "..", e.g.
            // "Mathematics" becomes "Mat.."; class names longer than 5 keep their first 5 plus
            // "..".
            event_tag += scheduleTeach.getCourseName().length() <= 3 ? scheduleTeach.getCourseName() : (scheduleTeach.getCourseName().substring(0, 3) + "..");
            String clazzName = scheduleTeach.getClazzName() == null ? "" : scheduleTeach.getClazzName();
            if (!TextUtils.isEmpty(clazzName) && clazzName.length() > 5) {
                clazzName = clazzName.substring(0, 5) + "..";
            }
            tv.setText(event_tag + "\n" + clazzName);
            // The tag marks the cell as filled, so a click opens the detail or pick path instead
            // of the add screen.
            tv.setTag(scheduleTeach);
        }
        this.scheduleTeaches.addAll(scheduleTeaches);
    }

    /**
     * Clears the text and the tag, so a later click treats the cell as empty; out-of-range
     * coordinates are ignored.
     */
    public void cleanView(int dayOfWeek, int section) {
        if (dayOfWeek > rowCount || section > spanCount || section >= contentView.getChildCount()) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) contentView.getChildAt(section);
        TextView tv = (TextView) linearLayout.getChildAt(dayOfWeek);
        tv.setText("");
        tv.setTag(null);
    }

    public void cleanMarker(int dayOfWeek, int section) {
        if (dayOfWeek > rowCount || section > spanCount || section >= contentView.getChildCount()) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) contentView.getChildAt(section);
        TextView tv = (TextView) linearLayout.getChildAt(dayOfWeek);
        // Passing null for all four sides removes the note marker set by initMarker.
        tv.setCompoundDrawables(null, null, null, null);

    }

    /**
     * Clears only the cells recorded in the lists and then empties all three lists, so the next
     * updateView starts with no stale lessons, markers or markerables.
     */
    public void clearAndNotifyContent() {
        for (int i = 0; i < scheduleTeaches.size(); i++) {
            ScheduleTeach scheduleTeach = scheduleTeaches.get(i);
            cleanView(scheduleTeach.getWeekday(), scheduleTeach.getSection());
        }

        for (int i = 0; i < scheuleMarkers.size(); i++) {
            ScheuleMarker scheuleMarker = scheuleMarkers.get(i);
            cleanMarker(scheuleMarker.getWeekday(), scheuleMarker.getSection());
        }

        //将老数据从容器清空
        scheduleTeaches.clear();
        scheuleMarkers.clear();
        markerables.clear();
    }

    //加载数据
    public void updateView(ScheuleTeachResponse data) {
        // Lessons are loaded before markers because initMarker filters on the markerables that
        // initLesson fills.
        initLesson(data.getSyllabus());
        if (isNeedMark) {
            initMarker(data.getNotepads());
        }
    }

    public void updateView(SchedlueTimeBean data) {
        //课时信息
        initSection(data);
    }

    public long getStartDate() {
        return startDate;
    }

    //清空课表显示为空白
    public void initBlank(long startDate) {
        this.startDate = startDate;
        initHead(new Date(startDate));
        initSection(null);
    }

    /**
     * 生成一个与第4节周三单元格位置、大小相同的白色View
     *
     * @return
     */
    public View getExampleSpace() {
        // Row 4, child 3 is the fourth section on Wednesday. Its size and window position are
        // valid only after layout, and the status bar height is subtracted from Y.
        View cornerView = ((LinearLayout) contentView.getChildAt(4)).getChildAt(3);
        View view = new View(context);
        view.setBackgroundColor(Color.WHITE);
        int[] location = new int[2];
        cornerView.getLocationInWindow(location);
        view.setX(location[0]);
        view.setY(location[1] - ScreenUtils.getStatusHeight(context));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cornerView.getWidth(), cornerView.getHeight());
        view.setLayoutParams(layoutParams);
        return view;
    }


}
