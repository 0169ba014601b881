/*
 * Downloads a remote zip for a PlayWrongFragment and stores it in the "zip" cache directory under
 * the URL's last path segment. downloadZip saves the target fragment in a SoftReference and the
 * destination in zipFile, then enqueues the Retrofit call. A successful response is streamed to
 * disk on a new thread by writeResponseBodyToDisk. When the write succeeds and the fragment has
 * not been collected, that method calls the fragment's updateView with the absolute path.
 * unZipFile resolves a path to a local file, or starts this download and returns null.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.BasePresenter;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.LogUtil;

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
 * 控制层
 */
public class PlayWrongFragmentPresenter extends BasePresenter<PlayWrongFragment> {
    private String TAG = getClass().getSimpleName();

    SoftReference<PlayWrongFragment> reference = null;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


    public void downloadZip(String url, final PlayWrongFragment playWrongFragment) {
        LogUtil.i(TAG, "downloadZip");
        // The SoftReference lets the fragment be collected while the download runs. In that case
        // the writer finds null and skips the notification.
        reference = new SoftReference<PlayWrongFragment>(playWrongFragment);
        Call<ResponseBody> call = TApplication.getServerAPI().downloadZipWithDynamicUrlSync(url);
        // The destination is fixed before enqueueing, because the writer thread reads it from this
        // field rather than from the URL.
        zipFile = new File(FileUtils.getDir("zip"), url.substring(url.lastIndexOf("/") + 1));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    DialogManager.dismissNetLoadingView();
                    // The body is streamed to disk off the callback thread. A non-successful
                    // response only dismisses the loading view.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(TAG, "downloadZip writeResponseBodyToDisk");
                            writeResponseBodyToDisk(response.body());
                        }
                    }).start();
                } else {
                    DialogManager.dismissNetLoadingView();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DialogManager.dismissNetLoadingView();
            }
        });
    }

    File zipFile;

    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            // Returns false with no stream opened if no destination was set.
            if (zipFile == null) {
                return false;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(zipFile);

                // Copies in 4096-byte chunks until read returns -1 at end of stream. Each write
                // uses the count actually read, so a short final chunk is not padded.
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                PlayWrongFragment playWrongFragment = reference.get();
                if (playWrongFragment != null) {
                    playWrongFragment.updateView(zipFile.getAbsolutePath());
                }
                return true;
            } catch (IOException e) {
                LogUtil.i(TAG, "downloadZip writeResponseBodyToDisk failed: " + e);
                zipFile.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A non-http path is wrapped as a File without checking that it exists. An http path returns
     * the cached file if present. Otherwise it returns null and the file arrives later through the
     * fragment's updateView.
     */
    public File unZipFile(PlayWrongFragment fragment, String zipPath) {
        if (zipPath.startsWith("http")) {
            String zipName = zipPath.substring(zipPath.lastIndexOf("/") + 1);
            File zipFile = new File(FileUtils.getDir("zip"), zipName);
            if (zipFile.exists()) {
                zipFile.getAbsolutePath();
                return zipFile;
            } else {
                downloadZip(zipPath, fragment);
                return null;
            }
        } else {
            File tmpFile = new File(zipPath);
            return tmpFile;
        }
    }
}
