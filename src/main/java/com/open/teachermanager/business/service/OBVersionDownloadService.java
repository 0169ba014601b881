/*
 * Downloads an install package with OkHttp on the IntentService worker thread, then opens the
 * system installer for it. The URL comes from the intent's data, or from the "filePath" extra when
 * there is no data. The file goes to the app's external downloads folder, named after the
 * "intentstring" extra plus ".apk". A failed download is logged and no installer is opened.
 */
package com.open.teachermanager.business.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.open.tplibrary.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version's package from the address in the intent's data (extra "filePath")
 * to the downloads folder, named after the app ("intentstring"), then asks to install it.
 */
public class OBVersionDownloadService extends IntentService {

    private static final String TAG = "OBVersionDownloadService";

    public OBVersionDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("filePath");
        // A missing "intentstring" extra becomes the file name "null.apk" through string
        // concatenation.
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), intent.getStringExtra("intentstring") + ".apk");
        try {
            download(url, apk);
        } catch (IOException e) {
            LogUtil.e(TAG, "download of " + url + " failed: " + e);
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }

    static void download(String url, File target) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            // Any status outside 2xx ends the download with an IOException, which onHandleIntent
            // logs.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            target.getParentFile().mkdirs();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            // The outer finally closes the response on every path, including the status error
            // above.
            response.close();
        }
    }
}
