/*
 * Adds no behavior of its own: the constructor hands the context and image list to
 * NineGridViewClickAdapter, which does the work.
 */
package com.open.tpcommon.adapter;

import android.content.Context;

import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

/**
 * 作业发布成功页的图片九宫格, 点图全屏预览
 */
public class HomeworkSucceedNineAdapter extends NineGridViewClickAdapter {

    public HomeworkSucceedNineAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }
}
