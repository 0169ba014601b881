/*
 * Draws Android views into PNG files on external storage. The paged overload asks a
 * caller-supplied MeassureHelper for the view of each page index and stacks the pages vertically
 * into one ARGB_8888 image named by the current time. The other overloads draw a single view as
 * RGB_565 to a given path or to Config.FNAME. If the file cannot be opened or written, they return
 * null or false instead of a path.
 */
package com.open.teachermanager.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.open.tplibrary.utils.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenShootHelper {

    /**
     * The image is the view width by the view height times pageSize. For example, an
     * 800-pixel-tall view with pageSize 3 gives a 2400-pixel image, with page i drawn at y = 800 *
     * i. Each page bitmap is sized from the view of the previous page, or from the argument for
     * page 0. The name has one-second resolution, so two calls in the same second write to the
     * same file.
     */
    public static String getScreenShoot(View view, MeassureHelper meassureHelper, int pageSize) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String watchClassSharePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + sf.format(new Date()) + ".png";
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight() * pageSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < pageSize; i++) {
            Bitmap bitmapTemp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasTemp = new Canvas(bitmapTemp);
            view = meassureHelper.onMeasure(i);
            view.draw(canvasTemp);
            canvas.drawBitmap(bitmapTemp, 0, view.getHeight() * i, paint);
            bitmapTemp.recycle();
        }
        //创建文件输出流对象，保存生成的图片
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(watchClassSharePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // If the file could not be opened or written, null is returned instead of the path.
        if (fout != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return watchClassSharePath;
    }


    public static String getScreenShoot(View view) {
        String fname = Config.FNAME;
        if (getScreenShoot(view, fname)) return fname;
        return null;
    }

    public static boolean getScreenShoot(View view, String filePath) {
        File file = new File(filePath);
        if (file.exists()) file.delete();
        Log.i("onion", "height" + view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        if (bitmap != null) {
            try {
                FileOutputStream out = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Callback that prepares and returns the view to capture for a page index; it is called once
     * per page, in order from 0.
     */
    public interface MeassureHelper {
        View onMeasure(int position);
    }
}
