/*
 * Renders views into bitmaps and saves them as PNG files. The multi-page method asks the callback
 * for one view per page index. It draws each view into a temporary bitmap and stacks the results
 * vertically in one tall bitmap, which it writes to a timestamp-named file in the external storage
 * root. The single-view method deletes any existing file at the given path, draws the view once
 * and compresses it to PNG. The one-argument form does the same with the fixed path Config.FNAME.
 */
package com.open.tplibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenShootHelper {
	public interface MeassureHelper{
		public View onMeasure(int position);
	}
	
	/**完整截图，将多页拼接成一张图片保存到外部存储
	 * @param view
	 * @param helper
	 * @param screenShotCount
	 * @return 保存的图片路径
	 */
	public static String getScreenShoot(View view,MeassureHelper helper,int screenShotCount) {
		 // The name has one-second resolution, so two calls within the same second produce the
		 // same path and the later write replaces the earlier file.
		 SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");  
		 String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator  
		                       + dateformat.format(new Date())+".png"; 
		 // The canvas is sized from the first view only; for example, an 800px-tall view with 3
		 // pages gives a 2400px-tall image.
		 Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight()*screenShotCount, Bitmap.Config.ARGB_8888);
		 Canvas canvas = new Canvas(bitmap);  
		 Bitmap bitmapTemp;
		 View layout;
		 Canvas canvasTemp;
		 Paint paint = new Paint();
		 for (int page = 0; page < screenShotCount; page++) {
			 // After the first page, `view` holds the previous page's layout, so each temporary
			 // bitmap takes the size of the page before it.
			 bitmapTemp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			 canvasTemp = new Canvas(bitmapTemp);
			  //测量整个View便于保存图片
			 layout =  helper.onMeasure(page);
			 layout.draw(canvasTemp);
             // Each page is placed at its own height times its index; page 2 of an 800px layout
             // lands at y=1600.
             canvas.drawBitmap(bitmapTemp, 0,layout.getHeight()*page, paint);  
             // The pixels are already copied onto the big canvas, so the temporary bitmap can be
             // freed at once.
             bitmapTemp.recycle();
             //下一页按当前页的尺寸创建临时图片
             view = layout;
		 }  
		 FileOutputStream fos=null;  
		 try {  
			 fos = new FileOutputStream(outputPath); 
		 } catch (FileNotFoundException e) {  
			 e.printStackTrace();  
			 return null;
		 }  
		 if (null != fos) {  
             bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);  
             // Failures while flushing or closing are only printed, and the path is still
             // returned.
             try {  
                 fos.flush();  
                 fos.close(); 
             } catch (IOException e) {  
                 e.printStackTrace();  
             }  
         }  
		// null is returned when the file could not be opened, so callers can detect a failed save.
		return  outputPath;
	}
	

	/**
	 * 截取屏幕
	 * @param view
	 * @return 保存的图片路径，失败时为null
	 */
	public static String getScreenShoot(View view) {
		// Returns the fixed path only when the save reports success.
		if (getScreenShoot(view,Config.FNAME)) {
			return Config.FNAME;
		}else {
			return null;
		}
	}
	
	public static boolean getScreenShoot(View view, String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		Log.i("onion", "height"+view.getHeight());
		// RGB_565 has no alpha channel and uses 2 bytes per pixel, so transparent areas of the
		// view come out opaque.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);  
	    Canvas canvas = new Canvas(bitmap);  
	    view.draw(canvas);  
	    if (bitmap != null) {
	    	try {
	    		FileOutputStream fos = new FileOutputStream(fileName);
	    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	    		return  true;
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    		return  false;
	    	}
	    }
	    return  false;
	}
}
