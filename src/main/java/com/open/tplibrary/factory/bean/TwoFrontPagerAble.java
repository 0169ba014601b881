package com.open.tplibrary.factory.bean;

import com.open.tplibrary.factory.bean.base.PagerAble;

/**
 * Paging from an anchor item (its order value) towards older (DOWN) or newer (UP) items.
 */
public class TwoFrontPagerAble<T> extends PagerAble<T> {

    /**
     * Boxed so it can stay null.
     */
    public Long anchor;
    public Direction direction;

    public enum Direction {
        UP, DOWN
    }
}
