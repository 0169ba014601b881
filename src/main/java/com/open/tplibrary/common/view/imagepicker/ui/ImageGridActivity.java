/*
 * Builds a picture picker screen. onCreate loads pictures from MediaStore and the app's picture
 * folder, stores them in ImagePicker as the current folder list, and hands that list to an
 * ImageGridAdapter whose clicks come back to onImageItemClick. Selection state lives in the shared
 * ImagePicker, not in the activity; each change is followed by notifyDataSetChanged and refreshOk
 * so the marks and the confirm button follow it. A camera shot arrives through onActivityResult,
 * is added to the selection, and the selection is returned at once. Subclasses can swap the
 * adapter and take over camera shots through the two protected hooks.
 */
package com.open.tplibrary.common.view.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.open.tplibrary.R;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.adapter.ImageGridAdapter;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the device's pictures (MediaStore) and those in the app's picture folder. A tap selects
 * (single mode: replaces the selection), the confirm button returns ImagePicker's selection with
 * RESULT_CODE_ITEMS in EXTRA_RESULT_ITEMS; a camera shot is selected and returned at once.
 */
public class ImageGridActivity extends Activity implements ImageGridAdapter.OnImageItemClickListener, View.OnClickListener {
    protected ImagePicker imagePicker = ImagePicker.getInstance();
    protected ImageGridAdapter mImageGridAdapter;
    private Button mBtnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_grid);
        findViewById(R.id.imagepicker_back).setOnClickListener(this);
        mBtnOk = (Button) findViewById(R.id.imagepicker_ok);
        mBtnOk.setOnClickListener(this);
        // The adapter comes from the overridable hook before the listener and grid are wired, so a
        // subclass adapter gets the same click handling.
        mImageGridAdapter = getmImageGridAdapter();
        mImageGridAdapter.setOnImageItemClickListener(this);
        ((GridView) findViewById(R.id.imagepicker_grid)).setAdapter(mImageGridAdapter);
        // The list goes through ImagePicker and is read back from it for the adapter, so the grid
        // shows what ImagePicker holds as the current folder.
        imagePicker.setCurrentImageFolderItems(loadImages());
        mImageGridAdapter.refreshData(imagePicker.getCurrentImageFolderItems());
        // Sets the button for any selection ImagePicker already holds when the screen opens;
        // nothing in onCreate clears it.
        refreshOk();
    }

    /** A subclass may hand in its own adapter. */
    protected ImageGridAdapter getmImageGridAdapter() {
        return new ImageGridAdapter(this, null);
    }

    /**
     * Called when a camera shot came back, before it is selected. A subclass that handles the shot
     * itself returns true.
     */
    protected boolean isCamera() {
        return false;
    }

    private ArrayList<ImageItem> loadImages() {
        ArrayList<ImageItem> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                item.name = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                // DATE_ADDED is in seconds while File.lastModified is in milliseconds. Scaling by
                // 1000 puts both sources on one clock for the sort below, e.g. 1500000000 becomes
                // 1500000000000.
                item.addTime = cursor.getLong(6) * 1000;
                // Rows with no path, or whose file no longer exists on disk, are skipped.
                if (item.path != null && new File(item.path).exists()) images.add(item);
            }
        } catch (RuntimeException e) {
            // No permission to read the device's pictures: the app's own folder is still listed.
        } finally {
            if (cursor != null) cursor.close();
        }
        File[] files = ImagePicker.getPictureDir(this).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // Only plain files whose lower-cased name ends in jpg, jpeg, png, gif, webp or bmp
                // are taken; matches() must cover the whole name.
                if (!file.isFile() || !name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) continue;
                ImageItem item = newImageItem(file);
                // contains compares by path, so a folder file that MediaStore already listed is
                // not added twice.
                if (!images.contains(item)) images.add(item);
            }
        }
        Collections.sort(images, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem a, ImageItem b) {
                // Newest first, since b is compared before a; Long.compare avoids the overflow
                // that subtracting two longs could give.
                return Long.compare(b.addTime, a.addTime);
            }
        });
        return images;
    }

    private static ImageItem newImageItem(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.size = file.length();
        item.addTime = file.lastModified();
        // Only the .png suffix is told apart; every other accepted extension is labelled
        // image/jpeg.
        item.mimeType = file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        return item;
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        if (imagePicker.isSelect(imageItem)) {
            // A tap on an already selected picture sends it with false, the same call the preview
            // screen uses to drop a picture.
            imagePicker.addSelectedImageItem(position, imageItem, false);
        } else {
            // Single mode clears before adding, so a tap replaces the selection. In multi mode a
            // full selection, e.g. 9 of 9, shows the limit toast and leaves the selection as it
            // was.
            if (!imagePicker.isMultiMode()) {
                imagePicker.clearSelectedImages();
            } else if (imagePicker.getSelectImageCount() >= imagePicker.getSelectLimit()) {
                Toast.makeText(this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            imagePicker.addSelectedImageItem(position, imageItem, true);
        }
        // The whole grid redraws because a deselect can shift the order numbers shown on other
        // selected cells.
        mImageGridAdapter.notifyDataSetChanged();
        refreshOk();
    }

    private void refreshOk() {
        mBtnOk.setText("完成(" + imagePicker.getSelectImageCount() + "/" + imagePicker.getSelectLimit() + ")");
        // The button stays disabled at zero, so it only reaches returnSelection with at least one
        // picture selected.
        mBtnOk.setEnabled(imagePicker.getSelectImageCount() > 0);
    }

    private void returnSelection() {
        Intent intent = new Intent();
        // The whole current selection is returned, including pictures selected before this screen
        // opened.
        intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, imagePicker.getSelectedImages());
        setResult(ImagePicker.RESULT_CODE_ITEMS, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imagepicker_ok) {
            returnSelection();
        } else if (v.getId() == R.id.imagepicker_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = imagePicker.getTakeImageFile();
        // Only a successful camera result with a known target file is handled; any other request
        // ends after the super call.
        if (requestCode != ImagePicker.REQUEST_CODE_TAKE || resultCode != RESULT_OK || file == null) {
            return;
        }
        // Without an output file the camera hands back only its thumbnail.
        if (file.length() == 0 && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The thumbnail is written as JPEG at quality 95 into the target file, and only while
            // that file is still empty, so a full-size shot already written by the camera is kept.
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A file still empty after the fallback returns nothing. A subclass whose isCamera returns
        // true also stops here, and the activity stays open.
        if (file.length() == 0 || isCamera()) {
            return;
        }
        if (!imagePicker.isMultiMode()) {
            imagePicker.clearSelectedImages();
        }
        // In multi mode a full selection does not take the shot, yet the existing selection is
        // still returned.
        if (imagePicker.getSelectImageCount() < imagePicker.getSelectLimit()) {
            // The shot is built from the file the same way the folder scan builds its items, and
            // goes in at position 0 with the add flag.
            imagePicker.addSelectedImageItem(0, newImageItem(file), true);
        }
        returnSelection();
    }
}
