/*
 * Lets the user crop a picture and passes the result on to RecoderActivity. The image path arrives
 * in the "params3" extra. It is decoded, scaled to the screen size and shown in a CropImageView;
 * if it cannot be decoded the activity closes. The crop button saves the cropped bitmap as a JPEG
 * under the app's external DCIM folder. It then asks BitmapHelper for a scaled copy and opens
 * RecoderActivity with that path in "params1".
 */
package com.open.teachermanager.business.wrongq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.open.teachermanager.R;
import com.open.tplibrary.utils.BitmapHelper;
import com.open.tplibrary.utils.ImageUtils;
import com.open.tplibrary.utils.LogUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropPicActivity extends FragmentActivity {
    private CropImageView mCropImg;
    private int screenW;
    private int screenH;
    private static final int ROTATE_NINETY_DEGREES = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        initView();
    }

    private void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen width and height bound the size of the bitmap decoded below.
        screenW = metric.widthPixels;
        screenH = metric.heightPixels;
        ((ImageView) findViewById(R.id.crop_life)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) findViewById(R.id.crop_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mCropImg = (CropImageView) findViewById(R.id.CropImageView);
        final String img_path = getIntent().getStringExtra("params3");
        ((ImageView) findViewById(R.id.crop_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = null;
                bitmap = mCropImg.getCroppedImage();
                String path = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
                // The file name is the current time in milliseconds, so each crop writes a new
                // file.
                String crop_PATH = path + File.separator + System.currentTimeMillis() + ".jpeg";
                BitmapHelper.saveJPEG_After(CropPicActivity.this, bitmap, crop_PATH, 100);
                // The path returned here, not crop_PATH, is what RecoderActivity receives.
                String imgpath = BitmapHelper.getScaledImage(CropPicActivity.this, crop_PATH);
                Intent intent = new Intent(CropPicActivity.this, RecoderActivity.class);
                intent.putExtra("params1", imgpath);
                startActivity(intent);
                // The crop screen finishes after starting the recorder, so Back from the recorder
                // does not return here.
                CropPicActivity.this.finish();
                Log.i("info", "CropPicActivity:img_path 2=" + imgpath);
            }
        });

        final Bitmap bmpPic = ImageUtils
                .getScaledBitmap(CropPicActivity.this, img_path, screenW, screenH);
        if (bmpPic != null) {
            LogUtil.i("CropPicActivity", "setBitmap bmpPic : bitmap width = " + bmpPic.getWidth() + " height = " + bmpPic.getHeight());
            mCropImg.setImageBitmap(bmpPic);
            // Small images are still shown; for example, a 150×400 bitmap shows the warning toast
            // because its width is under 200.
            if (bmpPic.getWidth() < 200 || bmpPic.getHeight() < 200) {
                Toast.makeText(CropPicActivity.this, getResources().getString(R.string.crop_pic_min_hint), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null bitmap leaves nothing to crop, so the activity closes at once.
            finish();
        }
    }
}
