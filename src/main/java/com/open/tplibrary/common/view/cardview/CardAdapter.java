/*
 * Supplies ShadowTransformer with the card view for each page, the page count and the resting
 * elevation.
 */
package com.open.tplibrary.common.view.cardview;

import android.support.v7.widget.CardView;

/**
 * 功能：卡片翻页适配器给 ShadowTransformer 提供每页的 CardView 和基础阴影高度
 */
public interface CardAdapter {

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
