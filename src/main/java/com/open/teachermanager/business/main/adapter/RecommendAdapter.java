package com.open.teachermanager.business.main.adapter;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.factory.bean.RecommendBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendBean> {
    public RecommendAdapter(List<RecommendBean> data) {
        super(R.layout.recommend_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {
        ImageLoader.getInstance().displayImage(item.getImageUrl(),
                (ImageView) helper.getView(R.id.iv_recommend));
    }
}
