/*
 * Shows one province as an expandable row in a tree RecyclerView. initChildList turns the
 * province's cities into child items through the library factory and passes this row in as their
 * parent, while onBindViewHolder fills the row from the bound ProvinceBean. getLayoutId supplies
 * the row layout.
 */
package com.open.teachermanager.factory.bean.city;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.open.teachermanager.R;

import java.util.List;

/**
 * Group row for a province whose children are built from its list of cities.
 */
public class ProvinceItemParent extends TreeItemGroup<ProvinceBean> {

    @Override
    public List<TreeItem> initChildList(ProvinceBean data) {
        return ItemHelperFactory.createItems(data.getSubAdress(), this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_content, data.getAdressName());
        ImageView imageView = (ImageView) holder.getView(R.id.iv_more);
        List<ProvinceBean.CityBean> subAdress = data.getSubAdress();
        // The arrow shows only when the province has at least one city; a null or empty list sets
        // it to GONE so it takes no space.
        if (subAdress != null && subAdress.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.city_item_one;
    }
}
