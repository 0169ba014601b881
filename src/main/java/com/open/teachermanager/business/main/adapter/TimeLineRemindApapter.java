package com.open.teachermanager.business.main.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.factory.bean.LessonNotesBean;
import com.open.teachermanager.factory.bean.TimeLineRemindBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeLineRemindApapter extends BaseQuickAdapter<LessonNotesBean> {

    DateFormat todayFormat = new SimpleDateFormat("今天     HH:mm");

    DateFormat tomorrowFormat = new SimpleDateFormat("MM/dd     HH:mm");


    public TimeLineRemindApapter() {
        super(R.layout.remind_time_line_item, new ArrayList());
    }


    @Override
    protected void convert(BaseViewHolder helper, LessonNotesBean item) {

        TimeLineRemindBean remineDate = formatData(item);

        helper.setText(R.id.tv_remind_time,remineDate.getTitle());
        helper.setText(R.id.tv_remind_detail,remineDate.getContent());
        switch (remineDate.getType()){
            case 1:
                helper.getView(R.id.iv_time_line).setSelected(false);

                ((TextView) helper.getView(R.id.tv_remind_time)).setTextColor(Color.rgb(204,204,204));
                helper.getView(R.id.tv_remind_detail).setSelected(false);
                break;
            case  2:
                helper.getView(R.id.iv_time_line).setSelected(true);
                ((TextView) helper.getView(R.id.tv_remind_time)).setTextColor(Color.rgb(63,184,85));
                helper.getView(R.id.tv_remind_detail).setSelected(true);
                break;
            case 3:
                helper.getView(R.id.iv_time_line).setSelected(true);
                ((TextView) helper.getView(R.id.tv_remind_time)).setTextColor(Color.rgb(102,102,102));
                helper.getView(R.id.tv_remind_detail).setSelected(true);
                break;
        }
    }

    private TimeLineRemindBean formatData(LessonNotesBean bean){
        TimeLineRemindBean remineDate = new TimeLineRemindBean();
        if(bean.getNotifyDate() < getTomorrowTime()){
            if(bean.getNotifyDate()<System.currentTimeMillis()){
                remineDate.setType(1);
                remineDate.setTitle(todayFormat.format(new Date(bean.getNotifyDate())));
            }else{
                remineDate.setType(2);
                remineDate.setTitle(todayFormat.format(new Date(bean.getNotifyDate())));
            }


        }else{
            remineDate.setType(3);
            remineDate.setTitle(tomorrowFormat.format(new Date(bean.getNotifyDate())));
        }
        remineDate.setContent(bean.getContent());


        return remineDate;

    }

    private long getTomorrowTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,24);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.MILLISECOND,0);
        long time = calendar.getTimeInMillis();

        return time;

    }
}
