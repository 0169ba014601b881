package com.open.teachermanager.business.main.adapter;

import android.view.View;

import java.util.List;

public class ThreeWrongAdapter<T> extends CardviewAdapter<T>{
    public ThreeWrongAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(View viewholder, T item) {

    }
}
