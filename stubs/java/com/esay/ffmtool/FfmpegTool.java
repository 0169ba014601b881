// Stand-in for the ffmpeg wrapper FfmpegTool (com.esay.ffmtool): no ffmpeg here, so a clip
// writes its output by copying the input, and the result comes back on the main thread.
package com.esay.ffmtool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FfmpegTool {

    public interface VideoResult {
        void clipResult(int code, String inputPath, String path, boolean isSuccess, int mode);
    }

    private static FfmpegTool instance;

    public static synchronized FfmpegTool getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegTool();
        }
        return instance;
    }

    public void clipVideo(final String inputPath, final String outputPath, int start, int duration,
                          final int mode, final VideoResult result) {
        int code;
        try {
            File out = new File(outputPath);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            // start and duration are ignored: the whole input file is copied to the output, where
            // ffmpeg would cut out only that stretch.
            Files.copy(new File(inputPath).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            code = 0;
        } catch (IOException | RuntimeException e) {
            code = -1;
        }
        final int c = code;
        if (result != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    result.clipResult(c, inputPath, outputPath, c == 0, mode);
                }
            });
        }
    }
}
