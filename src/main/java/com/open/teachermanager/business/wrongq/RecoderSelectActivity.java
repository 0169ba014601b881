/*
 * Picks a single photo from the gallery, or takes one with the camera, for the recording flow and
 * passes its path to CropPicActivity. It reuses the ImageGridActivity grid with picker settings
 * for single selection. A gallery tap and a camera capture both send the chosen file path as extra
 * params3 and finish this screen. Tapping the camera cell goes to TCameraActivity instead.
 */
package com.open.teachermanager.business.wrongq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.adapter.ImageGridAdapter;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;

/**
 * 「新增错题-》录音」手机中选择照片
 */
public class RecoderSelectActivity extends ImageGridActivity {
    ImagePicker imagePicker = ImagePicker.getInstance();
    ImageGridAdapter.OnTakePhotoClickListener takePhotoClickListener = new ImageGridAdapter.OnTakePhotoClickListener() {
        @Override
        public void onTakePhotoClick(View view) {
            Intent intent = new Intent(RecoderSelectActivity.this, TCameraActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 单张图片逻辑
        TApplication.getInstance().changePickerMode(false, 1);
    }

    @Override
    protected boolean isCamera() {
        // When nothing is selected, the captured camera file is forwarded for cropping; either way
        // true is returned.
        if (imagePicker.getSelectedImages().isEmpty()) {
            // 拍照获取图片「直接显示」
            String takeFileImg = imagePicker.getTakeImageFile().getAbsolutePath();
            Intent intent = new Intent(RecoderSelectActivity.this, CropPicActivity.class);
            intent.putExtra("params3", takeFileImg);
            startActivity(intent);
            finish();
        }
        return true;
    }

    /**
     * 对于adapter可以使用重写方法的形式进行设置适配器
     */
    @Override
    protected ImageGridAdapter getmImageGridAdapter() {
        return new ImageGridAdapter(RecoderSelectActivity.this, null);
    }

    /**
     * 图片被点击
     */
    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        //根据是否有相机按钮确定位置
        position = imagePicker.isShowCamera() ? position - 1 : position;
        // 单选操作
        Intent intent = new Intent(RecoderSelectActivity.this, CropPicActivity.class);
        String imgPath = imagePicker.getCurrentImageFolderItems().get(position).path;
        intent.putExtra("params3", imgPath);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
