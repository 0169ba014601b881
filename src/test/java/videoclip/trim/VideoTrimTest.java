/*
 * Writes a small MP4 header that says twenty seconds, opens VideoTrimmerActivity from a plain
 * FragmentActivity, and sets the start and length bars by swipes. It checks that a zero length
 * only shows a toast, and that a valid choice finishes the trimmer with RESULT_OK and a clip path
 * whose file has the source's bytes.
 */
package videoclip.trim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import host.AppHost;

/**
 * The trimmer: a start and a length chosen on the bars are clipped (by the ffmpeg
 * stand-in) into a new file whose path goes back to the screen that asked for the trim.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A finger drags the bar from its middle to the value. */
    static void slide(AppHost host, String id, int value) {
        // The value's pixel x on the track is found, and then the bar is swiped left by twice its
        // distance from the bar's centre. For example, with a width of 300, no padding, a max of
        // 20 and a value of 5: x = 75, so the swipe is 2 * (150 - 75) = 150; a value right of the
        // centre gives a negative distance.
        SeekBar bar = (SeekBar) host.view(id);
        // The track excludes the side padding, and track * value / max truncates.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        int x = bar.getPaddingLeft() + track * value / bar.getMax();
        host.swipe(id, "left", 2 * (bar.getWidth() / 2 - x));
    }

    @Test
    public void chosenStartAndLengthAreTrimmedAndTheClipPathHandedBack() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp4");
        // twenty seconds of a lesson: the movie header (moov/mvhd) says 20000 at 1000 a second
        byte[] bytes = ByteBuffer.allocate(116).putInt(116).put("moov".getBytes("UTF-8")).putInt(108)
                .put("mvhd".getBytes("UTF-8")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(20000).array();
        Files.write(video.toPath(), bytes);

        // Nothing in the app's code asks for a trim yet: a screen of the app's kind calls it.
        host.start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        VideoTrimmerActivity.call(host.current(FragmentActivity.class), video.getPath());
        host.settle();
        VideoTrimmerActivity trimmer = host.current(VideoTrimmerActivity.class);
        // On failure the message shows every text on screen.
        assertTrue(host.texts().toString(), host.shows("时长 20 秒 / 共 20 秒"));

        // The mistake: a clip of no length.
        slide(host, "imagepicker_trim_length", 0);
        host.tap("imagepicker_trim_ok");
        assertEquals("请选择裁剪的时长", ShadowToast.getTextOfLatestToast());
        host.current(VideoTrimmerActivity.class);

        slide(host, "imagepicker_trim_start", 5);
        slide(host, "imagepicker_trim_length", 8);
        assertTrue(host.shows("开始 00:05   时长 8 秒 / 共 20 秒"));
        host.tap("imagepicker_trim_ok");
        // Waits up to 100 rounds of 20 ms (2 s) for the trim to finish the activity, settling each
        // round so that posted results run.
        for (int i = 0; i < 100 && !trimmer.isFinishing(); i++) {
            Thread.sleep(20);
            host.settle();
        }
        host.current(FragmentActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        String clip = shadowOf(trimmer).getResultIntent().getStringExtra("url");
        // The clip has to be a numbered mp4 file under a video directory.
        assertTrue(clip, clip.matches(".*/video/clip\\d+\\.mp4"));
        // The clip's bytes are expected to match the source file exactly.
        assertArrayEquals(bytes, Files.readAllBytes(new File(clip).toPath()));
    }
}
