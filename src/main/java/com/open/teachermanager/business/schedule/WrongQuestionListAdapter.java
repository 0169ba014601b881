/*
 * Binds each wrong-question entry to a row of my_wrong_list_item: course name, formatted creation
 * date, the first picture's thumbnail, video duration and content. The selection, source and
 * influence views are always hidden.
 */
package com.open.teachermanager.business.schedule;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.DateUtils;

import java.util.List;

/**
 * 错题本列表: 学科, 时间, 首图, 讲解时长, 内容
 */
public class WrongQuestionListAdapter extends BaseQuickAdapter<WrongDetailEntity> {

    public WrongQuestionListAdapter(List<WrongDetailEntity> data) {
        super(R.layout.my_wrong_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WrongDetailEntity item) {
        helper.getView(R.id.my_wrong_item_select_layout).setVisibility(View.GONE);
        helper.getView(R.id.wrong_collect_from_tv).setVisibility(View.GONE);
        helper.getView(R.id.wrong_influence_tv).setVisibility(View.GONE);
        helper.setText(R.id.home_clazz_course_tv, item.getCourseName());
        helper.setText(R.id.home_clazz_date_tv, DateUtils.getSendHomeworkDate(item.getCreateTime()));
        SimpleDraweeView playImg = helper.getView(R.id.wrong_play_img);
        // Only the first picture is shown; a null or empty list clears the image.
        if (item.getPictures() != null && item.getPictures().size() > 0) {
            playImg.setImageURI(item.getPictures().get(0).getThu_url());
        } else {
            // Setting null matters because rows are reused, and a reused row would otherwise keep
            // the previous item's image.
            playImg.setImageURI((String) null);
        }
        TextView duration = helper.getView(R.id.wrong_duration_tv);
        duration.setText(item.getVideoTime());
        // A null video time hides the duration view instead of showing empty text.
        duration.setVisibility(item.getVideoTime() == null ? View.GONE : View.VISIBLE);
        helper.setText(R.id.wrong_content_tv, item.getContent());
    }
}
