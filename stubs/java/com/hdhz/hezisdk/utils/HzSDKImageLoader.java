// Stand-in for the hezi marketing SDK's HzSDKImageLoader (com.hdhz.hezisdk.utils): fetches
// nothing, so no icon is loaded.
package com.hdhz.hezisdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

public class HzSDKImageLoader {

    public HzSDKImageLoader(Context context) {
    }

    public InputStream loadStream(String url) {
        return null;
    }

    public Bitmap loadBitmap(String url, int width, int height) {
        return null;
    }
}
