/*
 * Small I/O helpers: read an asset into one string, save a bitmap as PNG on external storage, and
 * log long text line by line.
 */
package com.open.teachermanager.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tplibrary.utils.StrUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

public class IOUtils {
    /**
     * Line breaks are dropped; any failure is printed and gives "", so "" means either an empty
     * file or an error.
     */
    public static String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(TApplication.getInstance().getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String saveFile(Bitmap bi, String tag) {
        // The name comes from StrUtils.string2md5(tag), so one tag always maps to one path in a
        // folder named after the package.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + TApplication.getInstance().getPackageName() + File.separator + StrUtils.string2md5(tag) + ".png";
        File file = new File(path);
        // An existing file is kept and its path returned unwritten, so a new bitmap under an old
        // tag leaves the old image.
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Quality is ignored for PNG, which is lossless.
                bi.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Only a failure to open the file returns "".
                return "";
            }
        }
        return path;
    }

    /**
     * Each line becomes its own log entry under the tag onion; read errors are ignored.
     */
    public static void printLongString(String msg)
    {
        StringReader sr = new StringReader(msg);
        BufferedReader br = new BufferedReader(sr);
        String str = null;
        try {
            while ((str = br.readLine()) != null)
            {
                Log.i("onion", str);
            }
            sr.close();
            br.close();
        } catch (IOException e) {
        }
    }
}
