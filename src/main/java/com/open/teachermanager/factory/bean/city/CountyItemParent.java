/*
 * Renders a city as an expandable group row in the address tree. Its children come from the city's
 * sub-address list, which the tree library's item factory turns into items tied to this group. The
 * more-arrow icon shows only when that list holds at least one entry.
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

public class CountyItemParent extends TreeItemGroup<ProvinceBean.CityBean> {

    @Override
    public List<TreeItem> initChildList(ProvinceBean.CityBean data) {
        return ItemHelperFactory.createItems(data.getSubAdress(),this); }  /* 传递自身想关联的data数组*/

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_content,data.getAdressName());
        ImageView imageView = (ImageView) holder.getView(R.id.iv_more);
        List<ProvinceBean.CityBean.AreasBean> subAdress = data.getSubAdress();
        // A null list and an empty list are treated alike: the arrow is set to GONE, so it takes
        // no space in the row.
        if (subAdress!=null && subAdress.size()>0){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.city_item_two;
    }
}
