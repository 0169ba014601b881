package videoclip.trim;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import host.AppHost;
import host.StartApp;

/**
 * The caller's part of the videoclip module, run under the host as the start runs the app:
 * `bash tools/start.sh videoclip.trim.VideoclipExample FILE [START LENGTH]` (README). The video
 * file is put on the device, a screen of the example asks VideoTrimmerActivity for a trim, a
 * finger sets the bars to START and LENGTH seconds and taps OK, and the screen prints the clip
 * path that comes back and the clip's duration as a retriever reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoclipExample {

    public static void main(String[] args) {
        StartApp.run(VideoclipExample.class, args);
    }

    /** The example's screen: it asks for the trim and prints what onActivityResult receives. */
    public static class CallerActivity extends FragmentActivity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results for other requests are left to super.
            if (requestCode != VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE) {
                return;
            }
            // A cancelled trim, or one without data, prints only its result code.
            if (resultCode != RESULT_OK || data == null) {
                System.out.println("result: no clip (result code " + resultCode + ")");
                return;
            }
            String clip = data.getStringExtra("url");
            // MediaMetadataRetriever can be used in try-with-resources only where it is
            // AutoCloseable (API 29 and up); its close() throws IOException, which is caught
            // below.
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(clip);
                System.out.println("result: clip " + clip + "\n  duration "
                        + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + " ms");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void run() throws IOException, InterruptedException {
        String[] args = System.getProperty("example.args", "").split("\n");
        AppHost host = AppHost.create();
        File video = host.putFile(new File(args[0]));
        host.start(new Intent(RuntimeEnvironment.getApplication(), CallerActivity.class));
        VideoTrimmerActivity.call(host.current(CallerActivity.class), video.getPath());
        host.settle();
        VideoTrimmerActivity trimmer = host.current(VideoTrimmerActivity.class);
        // START and LENGTH are used only when both are given; a lone START is ignored.
        if (args.length > 2) {
            VideoTrimTest.slide(host, "imagepicker_trim_start", Integer.parseInt(args[1]));
            VideoTrimTest.slide(host, "imagepicker_trim_length", Integer.parseInt(args[2]));
        }
        System.out.println("trimmer: " + host.texts());
        host.tap("imagepicker_trim_ok");
        // Waits at most 2 s; the clip is printed once settle delivers the result to
        // CallerActivity.
        for (int i = 0; i < 100 && !trimmer.isFinishing(); i++) {
            // the clip is cut on the trimmer's own thread
            Thread.sleep(20);
            host.settle();
        }
        host.stop();
    }
}
