/*
 * Holds the context and picture list that a NineGridView reads in setAdapter, and answers the
 * grid's cell clicks. onItemClick routes to the protected onImageItemClick, which a subclass can
 * override to change what a click does. The default builds a ViewPager inside a new full-screen
 * dialog on each click, one page per picture loaded from its full url.
 */
package com.open.tplibrary.common.view.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;

import java.util.List;

/**
 * Pictures of a NineGridView; a click on one opens a full screen preview of all of them, starting
 * at the clicked one. A tap on the preview closes it.
 */
public class NineGridViewClickAdapter {

    private final Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * Called by the grid when its picture at index is clicked.
     */
    public void onItemClick(NineGridView nineGridView, int index) {
        // Passes the stored context and list, so an override receives the same data the grid was
        // built from.
        onImageItemClick(context, nineGridView, index, imageInfo);
    }

    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, final List<ImageInfo> imageInfo) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The preview pages through the whole list, including any pictures past the ninth
                // that the grid does not show.
                return imageInfo.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every page captures the same final dialog, so a tap on any page closes
                        // the preview.
                        dialog.dismiss();
                    }
                });
                container.addView(imageView);
                // The preview loads the full url, not the thumbnail the grid used.
                ImageLoader.getInstance().displayImage(imageInfo.get(position).getUrl(), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set before the dialog is shown, so the pager opens on the clicked picture rather than
        // the first one.
        pager.setCurrentItem(index);
        dialog.setContentView(pager);
        dialog.show();
    }
}
