/*
 * Shows a list of subjects in which each entry is either a subject name, highlighted when
 * selected, or an add entry, chosen by the item's type.
 */
package com.open.teachermanager.business.adapter;

import com.open.teachermanager.R;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.tplibrary.common.view.recyclerview.BaseMultiItemQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.List;

public class SubjectRVAdapter extends BaseMultiItemQuickAdapter<SelecterAddBean> {
    public SubjectRVAdapter(List<SelecterAddBean> data) {
        super(data);
        // 1: 科目名称条目，2: 添加条目
        addItemType(1, R.layout.item_subject_name_list_layout);
        addItemType(2, R.layout.item_subject_add_list_layout);
    }

    /**
     * Only name entries bind data, setting the name text and the selected state from isSelceter;
     * the add entry stays as inflated.
     */
    @Override
    protected void convert(BaseViewHolder helper, SelecterAddBean item) {
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_itme, item.getDataBean().getName());
                helper.getView(R.id.tv_itme).setSelected(item.isSelceter());
                break;
            default:
                break;
        }
    }
}
