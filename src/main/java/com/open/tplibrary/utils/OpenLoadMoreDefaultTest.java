package com.open.tplibrary.utils;

import android.content.Context;

import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.factory.bean.base.PagerAbleTest;

import java.util.List;

/**
 * OpenLoadMoreDefault whose pager also carries the date range of the request (PagerAbleTest).
 */
public class OpenLoadMoreDefaultTest<P, V> extends OpenLoadMoreDefault<P, V> {

    /**
     * This hides the parent's field. Code that reads pagerAble through an OpenLoadMoreDefault
     * reference sees super.pagerAble, which is set to this same object below.
     */
    public PagerAbleTest pagerAble = new PagerAbleTest();

    @SuppressWarnings("unchecked")
    public OpenLoadMoreDefaultTest(Context context, List<V> list) {
        super(context, list);
        pagerAble.pageNumber = 1;
        pagerAble.pageSize = PAGE_SIZE;
        // the paging of OpenLoadMoreDefault works on this same pager
        super.pagerAble = (PagerAble<P>) (PagerAble) pagerAble;
    }
}
