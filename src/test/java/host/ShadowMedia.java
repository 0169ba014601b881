package host;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.MediaController;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The device's media parts under the host: lengths read from the files themselves (an AMR
 * recording's frames, an MP4's movie header), a microphone that records silence for as long as
 * it records, a metadata retriever that reads those lengths, and a video view that prepares its
 * video as a device's does. Robolectric's media player gets its lengths in AppHost.create().
 */
public class ShadowMedia {

    /** The length of what has none to read (an address, a file that is no AMR or MP4): a plain default. */
    public static final int UNKNOWN_LENGTH_MS = 30000;
    /**
     * ISO-8859-1 maps each character to one byte, so the header is exactly these 6 bytes.
     */
    private static final byte[] AMR_HEAD = "#!AMR\n".getBytes(StandardCharsets.ISO_8859_1);
    /** AMR-NB frame sizes after the frame's header byte, by frame type; each frame is 20 ms. */
    private static final int[] AMR_FRAME = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    /** The length in ms of a file or an address as a player or a retriever gives it. */
    public static int durationMs(String source) {
        // A file: URI is turned into its path. Any other string is taken as a path, so an http
        // address is no file and gets the default.
        File file = new File(source.startsWith("file:") ? Uri.parse(source).getPath() : source);
        if (file.isFile()) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                // For AMR, the frame reading goes on right after the 6 header bytes isAmr
                // consumed. mp4Ms seeks to 0 itself, so those bytes do not matter to it.
                int ms = isAmr(in) ? amrMs(in) : mp4Ms(in);
                // Zero (no frames, no mvhd, a zero time scale) falls through to the default
                // length.
                if (ms > 0) {
                    return ms;
                }
            } catch (IOException unreadable) {
                // no length to read
            }
        }
        return UNKNOWN_LENGTH_MS;
    }

    private static boolean isAmr(RandomAccessFile in) throws IOException {
        byte[] head = new byte[AMR_HEAD.length];
        // A file shorter than the header reads fewer bytes and is not AMR.
        return in.read(head) == head.length && Arrays.equals(head, AMR_HEAD);
    }

    private static int amrMs(RandomAccessFile in) throws IOException {
        int frames = 0;
        // read() gives -1 at end of file. A cut-off last frame is still counted, since skipBytes
        // just skips less.
        for (int header = in.read(); header >= 0; header = in.read()) {
            // The frame type is bits 3 to 6 of the header byte. For example, 0x7C >> 3 = 15, and
            // AMR_FRAME[15] = 0, so a NO_DATA frame is that one byte alone.
            in.skipBytes(AMR_FRAME[(header >> 3) & 0xF]);
            frames++;
        }
        // For example, 150 frames give 3000 ms.
        return frames * 20;
    }

    /** The duration in the movie header (moov/mvhd) over its time scale. */
    private static int mp4Ms(RandomAccessFile in) throws IOException {
        long at = 0;
        long end = in.length();
        // A box header needs at least 8 bytes: a 32-bit size and a 4-byte type.
        while (at + 8 <= end) {
            in.seek(at);
            // The size is unsigned 32-bit.
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            in.readFully(type);
            long header = 8;
            // A size of 1 means a 64-bit size follows the type, which makes a 16-byte header.
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                // A size of 0 means the box runs to the current end: the file's, or moov's once
                // inside it.
                size = end - at;
            }
            // A size below its own header would never move on, so the search stops.
            if (size < header) {
                return 0;
            }
            String name = new String(type, StandardCharsets.ISO_8859_1);
            if ("moov".equals(name)) {
                // Going into moov narrows the end to moov's end and steps to its first child box.
                end = at + size;
                at += header;
            } else if ("mvhd".equals(name)) {
                int version = in.read();
                // This skips the 3 flag bytes, then the creation and modification times: 4 bytes
                // each in version 0, 8 each in version 1.
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long scale = in.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                // For example, a time scale of 600 and a duration of 6000 give 10000 ms.
                return scale == 0 ? 0 : (int) (duration * 1000 / scale);
            } else {
                at += size;
            }
        }
        return 0;
    }

    /** The microphone: an AMR recording holds silent frames (NO_DATA, 20 ms each) from start to stop. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            // The start time uses the same clock stop() reads.
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            if (getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB && getOutputPath() != null) {
                // One byte is written for each whole 20 ms recorded. For example, 3 s gives 150
                // frames, which amrMs reads back as 3000 ms. Under 20 ms gives the header alone,
                // which has no frames and so gets UNKNOWN_LENGTH_MS.
                byte[] amr = new byte[AMR_HEAD.length + (int) ((SystemClock.uptimeMillis() - started) / 20)];
                System.arraycopy(AMR_HEAD, 0, amr, 0, AMR_HEAD.length);
                // 0x7C is frame type 15 (NO_DATA), with no bytes after it.
                Arrays.fill(amr, AMR_HEAD.length, amr.length, (byte) 0x7C);
                try {
                    Files.write(new File(getOutputPath()).toPath(), amr);
                } catch (IOException e) {
                    // Wrapped, since stop() declares no IOException.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The metadata retriever: a file's duration is read from the file (none if there is no file). */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {

        @Implementation
        @Override
        protected void setDataSource(String path) {
            super.setDataSource(path);
            // Only local files get a duration here; other sources keep what the superclass set.
            if (new File(path).isFile()) {
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs(path)));
            }
        }
    }

    /**
     * The video view prepares its video as a device's does once it has a surface: a media player
     * of that video, the media controller attached to it, the prepared listener called, and the
     * controls shown when it starts playing. Started, it plays on with the host's clock and
     * completes at its length. It still draws no picture of the video.
     */
    @Implements(VideoView.class)
    public static class Video extends ShadowVideoView {
        @RealObject
        private VideoView view;
        private MediaPlayer player;
        private long startedAt;
        private final Handler clock = new Handler(Looper.getMainLooper());
        private final Runnable end = this::complete;

        @Implementation
        @Override
        protected int getCurrentPosition() {
            // While playing, the position is the clock time since startedAt, capped at the
            // duration. When not playing, it is the stored position.
            return isPlaying() ? (int) Math.min(getDuration(), SystemClock.uptimeMillis() - startedAt) : super.getCurrentPosition();
        }

        /** Plays on from where it stands, from the start once it has ended. */
        @Implementation
        @Override
        protected void start() {
            // This is read before super.start(). A position at or past the end restarts from 0.
            int from = super.getCurrentPosition() < getDuration() ? super.getCurrentPosition() : 0;
            super.start();
            playFrom(from);
        }

        @Implementation
        @Override
        protected void pause() {
            // The computed position is stored before pausing, so the paused position is where
            // playback stood. The pending completion is dropped with it.
            super.seekTo(getCurrentPosition());
            clock.removeCallbacks(end);
            super.pause();
        }

        @Implementation
        @Override
        protected void seekTo(int ms) {
            // While playing, a seek moves the clock's origin; otherwise only the stored position
            // changes.
            if (isPlaying()) {
                playFrom(ms);
            } else {
                super.seekTo(ms);
            }
        }

        @Implementation
        @Override
        protected void stopPlayback() {
            clock.removeCallbacks(end);
            super.stopPlayback();
        }

        private void playFrom(int ms) {
            super.seekTo(ms);
            // startedAt is set back by ms. For example, ms = 2000 at uptime 10000 gives startedAt
            // 8000, so the position reads 2000 right away.
            startedAt = SystemClock.uptimeMillis() - ms;
            // Any earlier completion is removed, so at most one stays pending.
            clock.removeCallbacks(end);
            // With no duration yet (not prepared), nothing is posted. Once prepared, open() calls
            // playFrom(0) if start came first.
            if (getDuration() > 0) {
                clock.postDelayed(end, getDuration() - ms);
            }
        }

        /** What a device's video view does at the end: its controls hide, its listener is told. */
        private void complete() {
            // The position is left at the end, so the next start() restarts from 0.
            super.seekTo(getDuration());
            super.pause();
            MediaController controller = ReflectionHelpers.getField(view, "mMediaController");
            if (controller != null) {
                controller.hide();
            }
            if (getOnCompletionListener() != null) {
                getOnCompletionListener().onCompletion(player);
            }
        }

        @Implementation
        @Override
        protected void setVideoURI(Uri uri) {
            super.setVideoURI(uri);
            open(uri);
        }

        @Implementation
        @Override
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            open(Uri.parse(path));
        }

        private void open(final Uri uri) {
            // Posted to the main looper, so preparation runs after the current call returns.
            // Listeners set right after setVideoURI or setVideoPath are then already in place.
            clock.post(() -> {
                player = new MediaPlayer();
                try {
                    player.setDataSource(view.getContext(), uri);
                    player.prepare();
                } catch (IOException | RuntimeException e) {
                    // On failure, only the error listener hears of it. No duration is set and no
                    // prepared listener is called.
                    if (getOnErrorListener() != null) {
                        getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                setDuration(player.getDuration());
                // If start() came before preparation, playback time counts from now.
                if (isPlaying()) {
                    playFrom(0);
                }
                // what VideoView's own openVideo and onPrepared set
                ReflectionHelpers.setField(view, "mMediaPlayer", player);
                ReflectionHelpers.setField(view, "mCurrentState", 2);
                ReflectionHelpers.callInstanceMethod(view, "attachMediaController");
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(player);
                }
                MediaController controller = ReflectionHelpers.getField(view, "mMediaController");
                // Controls are shown only when playback has already started.
                if (controller != null && isPlaying()) {
                    controller.show();
                }
            });
        }
    }
}
