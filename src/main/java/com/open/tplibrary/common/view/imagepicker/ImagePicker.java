package com.open.tplibrary.common.view.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker's shared state: its mode (single or multi, limit, crop), the pictures listed in the
 * grid and the pictures selected so far. The selection stays here after the grid returns it, until
 * the caller clears it (after an upload).
 */
public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    /** The grid hands the selection back with this result code. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** The preview hands the kept pictures back with this result code. */
    public static final int RESULT_CODE_BACK = 1005;
    public static final int REQUEST_CODE_TAKE = 1001;

    private static ImagePicker mInstance;

    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop;
    private boolean showCamera = true;
    private File takeImageFile;
    private final ArrayList<ImageItem> mSelectedImages = new ArrayList<>();
    private final ArrayList<ImageItem> mCurrentImageFolderItems = new ArrayList<>();

    /**
     * One shared instance for the picker screens. Its state lasts until clear() or
     * clearSelectedImages().
     */
    public static synchronized ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** The grid has no crop step of its own: the callers that crop (CameraActivity, CropPicActivity) do it. */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        return mCurrentImageFolderItems;
    }

    public void setCurrentImageFolderItems(ArrayList<ImageItem> items) {
        // The given list is copied, so later changes to it don't reach the grid's list.
        mCurrentImageFolderItems.clear();
        mCurrentImageFolderItems.addAll(items);
    }

    /**
     * This is the live list. Changes to it change the selection.
     */
    public ArrayList<ImageItem> getSelectedImages() {
        return mSelectedImages;
    }

    public int getSelectImageCount() {
        return mSelectedImages.size();
    }

    public boolean isSelect(ImageItem item) {
        return mSelectedImages.contains(item);
    }

    /** Adds (isAdd) or removes the item; position is the item's place in the caller's list. */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            // An item already selected (by equals) isn't added twice. The list keeps the order in
            // which items were selected.
            if (!mSelectedImages.contains(item)) mSelectedImages.add(item);
        } else {
            mSelectedImages.remove(item);
        }
    }

    public void clearSelectedImages() {
        mSelectedImages.clear();
    }

    /**
     * Unlike clearSelectedImages, this also forgets the listed pictures and the last camera file.
     */
    public void clear() {
        mSelectedImages.clear();
        mCurrentImageFolderItems.clear();
        takeImageFile = null;
    }

    /** The app's own picture folder: camera shots of the picker and of CameraActivity go there. */
    public static File getPictureDir(Activity activity) {
        // Falls back to internal storage when external storage isn't available.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (dir == null) dir = new File(activity.getFilesDir(), "DCIM");
        dir.mkdirs();
        return dir;
    }

    /** Starts the camera app; the shot is written to getTakeImageFile(). */
    public void takePicture(Activity activity, int requestCode) {
        // The file is named by the current time in milliseconds and is kept here before the camera
        // starts, so the result handler can read it afterwards.
        takeImageFile = new File(getPictureDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a local picture scaled down to about size pixels, or a server picture by its url. */
    public static void displayImage(ImageView imageView, String path, int size) {
        if (path == null) {
            imageView.setImageDrawable(null);
        } else if (path.startsWith("http")) {
            // When ImageLoader isn't initialised, a URL leaves the view as it is.
            if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().displayImage(path, imageView);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // This doubles the sample while both halved sides still reach size. For example, 4000
            // × 3000 at size 360 gives 8, which decodes to 500 × 375.
            while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // A file that can't be decoded gives a null bitmap and clears the view.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            imageView.setImageBitmap(bitmap);
        }
    }
}
