/*
 * Records microphone audio as AMR-NB in segments so recording can pause. Each start writes a new
 * part file, pause stops and releases the MediaRecorder, and stop joins all parts into one file
 * and then deletes them. Status moves from STOP to START, switches between START and PAUSE, and
 * returns to STOP.
 */
package com.open.teachermanager.helpers.recoder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * AMR 录音: 可暂停; 每段录音写一个临时文件, 结束时拼成一个 amr 文件.
 * 状态 99 未开始, 97 录制中, 98 暂停.
 */
public class OpenVoiceRecorder {
    public static final int START = 97;
    public static final int PAUSE = 98;
    public static final int STOP = 99;
    public static final String DEFAULT_NAME = "recoder.amr";
    /**
     * AMR-NB 文件头, 拼接时后面各段去掉它
     */
    private static final byte[] AMR_HEAD = "#!AMR\n".getBytes();

    private MediaRecorder mRecorder;
    private int status = STOP;
    private File dir;
    /**
     * Segment files in recording order; the list's size also numbers the next part.
     */
    private List<File> parts = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public boolean isRecording() {
        return status == START;
    }

    /**
     * 开始或继续录制, 新的一段写到 dirPath 下
     */
    public void startRecording(String dirPath) {
        // Only START is refused; from PAUSE this call resumes with a new segment.
        if (status == START) {
            throw new IllegalStateException("正在录音");
        }
        dir = new File(dirPath);
        dir.mkdirs();
        // Names come from the count so far: the first is part0.amr and, after one pause,
        // part1.amr. Stop clears parts, so the next session writes part0.amr again.
        File part = new File(dir, "part" + parts.size() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(part.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            throw new IllegalStateException("录音失败,请检查录音权限");
        }
        parts.add(part);
        status = START;
    }

    public void pauseRecoding() {
        if (status == START) {
            stopRecorder();
            status = PAUSE;
        }
    }

    public File stopRecoding() {
        return stopRecoding(DEFAULT_NAME);
    }

    /**
     * 结束录制, 把各段拼成 dir/fileName; 没录过时返回 null
     */
    public File stopRecoding(String fileName) {
        if (status == START) {
            stopRecorder();
        }
        // STOP is set before the empty check, so even a call with nothing recorded ends the
        // session.
        status = STOP;
        if (dir == null || parts.isEmpty()) {
            return null;
        }
        File out = new File(dir, fileName);
        try {
            merge(out);
        } catch (IOException e) {
            e.printStackTrace();
            out = null;
        }
        // Parts are deleted whether or not the merge succeeded.
        for (File part : parts) {
            part.delete();
        }
        parts.clear();
        return out;
    }

    private void merge(File out) throws IOException {
        // The header is written once and each part is appended without its own: two parts of
        // 6+1000 and 6+500 bytes give 6+1000+500 = 1506 bytes.
        OutputStream os = new FileOutputStream(out);
        try {
            os.write(AMR_HEAD);
            byte[] buffer = new byte[4096];
            for (File part : parts) {
                if (!part.exists()) continue;
                InputStream is = new FileInputStream(part);
                try {
                    long skip = AMR_HEAD.length;
                    // skip can move fewer bytes than asked, so it loops; a result of zero or less
                    // ends the loop on a short file.
                    while (skip > 0) {
                        long n = is.skip(skip);
                        if (n <= 0) break;
                        skip -= n;
                    }
                    int len;
                    while ((len = is.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    is.close();
                }
            }
        } finally {
            os.close();
        }
    }

    private void stopRecorder() {
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时 stop 会抛异常, 这一段作废
            e.printStackTrace();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        // After the first call mRecorder is null, so repeated calls do nothing.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Frees the recorder and sets STOP but neither merges nor deletes parts; they stay listed, so
     * a later stopRecoding still joins them.
     */
    public void onDestory() {
        if (status == START) {
            stopRecorder();
        }
        releaseRecorder();
        status = STOP;
    }
}
