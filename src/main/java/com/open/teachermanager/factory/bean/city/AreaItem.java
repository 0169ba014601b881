/*
 * Renders a leaf row of the address tree, putting the area record's address name into the content
 * text view of the third-level city layout.
 */
package com.open.teachermanager.factory.bean.city;

import android.support.annotation.NonNull;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.open.teachermanager.R;

public class AreaItem extends TreeItem<ProvinceBean.CityBean.AreasBean> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_content,data.getAdressName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.city_item_three;
    }

    @Override
    public int getSpanSize() {
        // Each area row fills exactly one grid span.
        return 1;
    }
}
