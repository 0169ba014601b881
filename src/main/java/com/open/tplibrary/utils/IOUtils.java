/*
 * Static file helpers built on the application singleton: read a text asset into one string, write
 * a bitmap once as a PNG on external storage, and log a multi-line string one line per entry.
 */
package com.open.tplibrary.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.open.tplibrary.base.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

public class IOUtils {

    /**
     * 获取Asset数据
     *
     * @param fileName
     * @return 文件内容，出错时返回空字符串
     */
    public static String getFromAssets(String fileName) {
        try {
            // The asset is opened through the application instance, so the application must have
            // been created before this is called.
            InputStreamReader inputReader = new InputStreamReader(BaseApplication.getInstance().getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            // readLine strips line terminators, so lines are joined with no separator; for
            // example, an asset holding "a\nb" yields "ab".
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 保存图片的方法 path = 外部存储根目录 + "/" + 包名 + "/" + md5(fileName) + ".png";
     *
     * @param bitmap
     * @param fileName
     */
    public static String saveFile(Bitmap bitmap, String fileName) {
        // The name is an MD5 digest of fileName, so the same fileName always maps to the same file
        // under a folder named after the package.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BaseApplication.getInstance().getPackageName() + File.separator + StrUtils.string2md5(fileName) + ".png";
        File outFile = new File(path);
        // An existing file is kept and its path returned without writing, so a different bitmap
        // saved under the same fileName does not replace it.
        if (!outFile.exists()) {
            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }
            try {
                FileOutputStream fos = new FileOutputStream(outFile);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // An empty string tells the caller that the file could not be opened for writing.
                return "";
            }
        }
        return path;
    }

    public static void printLongString(String content) {
        StringReader sr = new StringReader(content);
        BufferedReader br = new BufferedReader(sr);
        try {
            String str;
            while ((str = br.readLine()) != null) {
                // Each line becomes its own log entry under the tag "onion".
                Log.i("onion", str);
            }
            sr.close();
            br.close();
        } catch (IOException e) {
        }
    }

}
