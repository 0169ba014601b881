/*
 * Downloads a script zip over Retrofit, saves it into the "zip" directory and hands the saved path
 * to PlayActivity.updateView. downloadZip stores the target file and a soft reference to the
 * activity, then enqueues the call. A successful response starts a new thread that streams the
 * body to disk. A failed or unsuccessful call only dismisses the loading dialog. If the activity
 * has been collected by the time the write ends, the file stays on disk but no view is updated.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 浏览试题
 */
public class PlayPresenter extends MPresenter<PlayActivity> {
    /**
     * Set by downloadZip before the call is enqueued and read later by the writer thread.
     */
    File zipFile;
    SoftReference<PlayActivity> reference = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void downloadZip(final String dynamicUrl,PlayActivity activity){
        reference = new SoftReference<>(activity);
        Call<ResponseBody> call = TApplication.getServerAPI().downloadZipWithDynamicUrlSync(dynamicUrl);
        // Names the file after the URL's last path segment, matching the cache lookup in
        // PlayActivity.
        final String zipName = dynamicUrl.substring(dynamicUrl.lastIndexOf("/")+1);
        zipFile = new File(FileUtils.getDir("zip"), zipName);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // An unsuccessful response only dismisses the loading dialog.
                if(response.isSuccessful()){
                    DialogManager.dismissNetLoadingView();
                    // Runs the blocking stream copy on its own thread instead of on the callback's
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            writeResponseBodyToDisk(response.body());
                        }
                    }).start();
                } else {
                    DialogManager.dismissNetLoadingView();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No file is written and the activity is not told, so its player stays unset.
                DialogManager.dismissNetLoadingView();
            }
        });
    }

    /**
     *  把网络数据写入到指定文件
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        if(zipFile==null)
            return false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            byte[] fileReader = new byte[4096];
            body.contentLength();
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(zipFile);
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            outputStream.flush();
            // The soft reference may already be cleared; in that case the download is kept but
            // nothing is shown.
            PlayActivity activity = reference.get();
            if(activity!=null){
                activity.updateView(zipFile.getAbsolutePath());
            }

            return true;
        } catch (IOException e) {
            // Removes the partial file so PlayActivity's exists() check does not later open a
            // truncated zip.
            zipFile.delete();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // A return in finally overrides the earlier true, so a close failure makes the
                // method report false even after a full write.
                return false;
            }
        }
    }

}
