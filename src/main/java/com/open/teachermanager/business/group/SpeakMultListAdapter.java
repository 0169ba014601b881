/*
 * Multi-type list adapter that maps item type 100 to the speak list layout and type 103 to the
 * wrong-question layout; its convert is empty, so rows are inflated but no data is bound here.
 */
package com.open.teachermanager.business.group;

import android.content.Context;

import com.open.teachermanager.R;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.TBaseMultiItemQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.entity.IMultiItemEntity;
import com.open.tplibrary.utils.AvatarHelper;

import java.text.SimpleDateFormat;
import java.util.List;

public class SpeakMultListAdapter<T extends IMultiItemEntity> extends TBaseMultiItemQuickAdapter<T> {
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    AvatarHelper avatarHelper = new AvatarHelper();

    public SpeakMultListAdapter(Context context, List<T> data) {
        super(data);
        // Type codes come from each item's IMultiItemEntity and must match these values to get a
        // layout.
        addItemType(100, R.layout.open_speak_list_item);
        addItemType(103, R.layout.open_wrong_list_item);
    }

    public boolean isNeedShowCrowdName = true;

    @Override
    protected void convert(BaseViewHolder holder, T entity) {
    }
}
