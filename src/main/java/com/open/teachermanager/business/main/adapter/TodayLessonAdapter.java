package com.open.teachermanager.business.main.adapter;

import com.open.teachermanager.R;
import com.open.teachermanager.factory.bean.IndexNotepadBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class TodayLessonAdapter extends BaseQuickAdapter<IndexNotepadBean> {

    HashMap<String,String> syllabusTime;

    public TodayLessonAdapter() {
        super(R.layout.today_schedule_item, new ArrayList());
    }

    public void setSyllabusTime(HashMap<String,String> syllabusTime){
        this.syllabusTime = syllabusTime;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexNotepadBean item) {
        helper.setText(R.id.tv_schedule_title,item.getClazzName()+"   "+item.getCourseName());
        helper.setText(R.id.tv_section,""+item.getSection());


        helper.setText(R.id.tv_note_detail,
             item.getNotepad() ==null ?mContext.getResources().getString(R.string.clazz_record_hint): "最近记录:"+item.getNotepad().getContent());

        helper.setOnClickListener(R.id.ll_add_note, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_note_detail, new OnItemChildClickListener());

        if(syllabusTime!=null ){
            helper.setVisible(R.id.tv_section_time,true);
            helper.setText(R.id.tv_section_time,syllabusTime.get("section"+item.getSection()));
        }else{
            helper.setVisible(R.id.tv_section_time,false);
        }

    }
}
