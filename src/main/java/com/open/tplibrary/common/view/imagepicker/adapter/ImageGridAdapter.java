/*
 * Feeds a grid whose cells are built fresh for each position. When ImagePicker.isShowCamera() is
 * true, position 0 is a camera tile and picture positions shift by one; otherwise positions map
 * straight onto the images list. Each picture cell loads through ImagePicker.displayImage. When
 * the item is found in ImagePicker.getSelectedImages(), the cell also shows its 1-based order in
 * that list and a tinted foreground. The shared ImagePicker is read on every call, so its camera
 * flag and selection must be current before notifyDataSetChanged runs.
 */
package com.open.tplibrary.common.view.imagepicker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * The picker grid: a camera tile first (when ImagePicker.isShowCamera()), then the pictures, each
 * marked when selected. Positions handed to the listeners count the camera tile.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Activity mActivity;
    /**
     * Read on every getCount, getItem and getView call rather than cached, so a change to the
     * camera flag or the selection shows after the next notifyDataSetChanged.
     */
    private final ImagePicker imagePicker = ImagePicker.getInstance();
    private ArrayList<ImageItem> images;
    private final int mImageSize;
    private OnImageItemClickListener listener;
    private OnTakePhotoClickListener takePhotoClickListener;

    public ImageGridAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.mActivity = activity;
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        // Cells are a third of the screen width tall, e.g. 1080 px gives 360 px rows. The same
        // value is the decode size passed to displayImage and the base of the selection mark size.
        mImageSize = activity.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void refreshData(ArrayList<ImageItem> images) {
        // A null list becomes an empty one, so getCount and getItem never dereference null.
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnTakePhotoClickListener(OnTakePhotoClickListener listener) {
        this.takePhotoClickListener = listener;
    }

    @Override
    public int getCount() {
        // With the camera tile shown, 5 pictures give 6 cells.
        return imagePicker.isShowCamera() ? images.size() + 1 : images.size();
    }

    @Override
    public ImageItem getItem(int position) {
        if (imagePicker.isShowCamera()) {
            // Null marks the camera tile, and getView relies on that null to choose the camera
            // layout; position 3 maps to images.get(2).
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(mActivity);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageSize));
        final ImageItem item = getItem(position);
        if (item == null) {
            TextView camera = new TextView(mActivity);
            camera.setText("拍照");
            camera.setGravity(Gravity.CENTER);
            camera.setTextColor(Color.WHITE);
            camera.setBackgroundColor(Color.DKGRAY);
            cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (takePhotoClickListener != null) {
                        takePhotoClickListener.onTakePhotoClick(v);
                    } else {
                        // Without a host listener the adapter starts the shot itself, passing the
                        // hosting activity and REQUEST_CODE_TAKE.
                        imagePicker.takePicture(mActivity, ImagePicker.REQUEST_CODE_TAKE);
                    }
                }
            });
            return cell;
        }
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        ImagePicker.displayImage(imageView, item.path, mImageSize);
        cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // indexOf goes through ImageItem.equals, so a selected item matches by path even when it
        // is a different object; index 0 shows as mark 1.
        int index = imagePicker.getSelectedImages().indexOf(item);
        if (index >= 0) {
            TextView mark = new TextView(mActivity);
            mark.setText(String.valueOf(index + 1));
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(0xFF2E7D32);
            // The mark is a quarter of the cell, e.g. 90 px on a 360 px cell, pinned to the top
            // right corner.
            int markSize = mImageSize / 4;
            cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.RIGHT));
            cell.setForeground(new android.graphics.drawable.ColorDrawable(0x552E7D32));
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position still counts the camera tile, so with the camera shown the first
                // picture reports 1.
                if (listener != null) listener.onImageItemClick(v, item, position);
            }
        });
        return cell;
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    public interface OnTakePhotoClickListener {
        void onTakePhotoClick(View view);
    }
}
