// Stand-in for the hezi marketing SDK's HzSDKFileUtils (com.hdhz.hezisdk.utils): keeps the icon
// and the last trigger result in the app's cache folder.
package com.hdhz.hezisdk.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class HzSDKFileUtils {

    private final File dir;

    public HzSDKFileUtils(Context context) {
        dir = context.getCacheDir();
    }

    public void saveGif(InputStream gif, Object config) {
        if (gif == null) {
            return;
        }
        try {
            Files.copy(gif, new File(dir, "hzsdk_icon.gif").toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void cacheResult(String result) {
        try {
            Files.write(new File(dir, "hzsdk_trigger.txt").toPath(), String.valueOf(result).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
