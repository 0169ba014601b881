/*
 * Records a spoken explanation with strokes over a question picture, checks the saved files, then
 * checks playback. The static helpers are shared with AddWrongQuestionTest: picture seeds the
 * album, questionFromAlbum goes from the main screen to RecoderActivity, and record draws two
 * strokes over advancing looper time. Native graphics mode renders real pixels, which strokeShown
 * reads from a screenshot. The app decodes and zips on its own threads, so waitFor and the
 * zipSuccess loop sleep in real time, while later only moves the main looper's clock forward.
 */
package com.open.teachermanager.business.wrongq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.open.teachermanager.business.main.MainActivity;
import com.open.teachermanager.business.wrongq.three.PlayWrongActivity;
import com.open.teachermanager.view.DrawLineView1;
import com.open.tplibrary.camera.CameraActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import host.AppHost;
import host.StandInApi;

/**
 * Recorded explanations: from the main screen's "发错题" button a question's picture is
 * taken from the album and cropped, an explanation is recorded over it as strokes and voice,
 * saved as its JSON script and audio file, and played back stroke by stroke.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordExplanationTest {

    /**
     * A new host for each test, created in setUp and stopped in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        StandInApi api = new StandInApi(host);
        api.classWithParents("三年级二班", api.parents(9));
        // The album needs the picture before the image picker lists the directory.
        picture();
        // the user has let the app use the camera, the microphone and the pictures
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.logIn("13800000001", "123456");
        host.current(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A picture of a question in the phone's album. */
    public static void picture() {
        // A 640x480 bitmap filled with one opaque colour, saved as a JPEG at quality 90 under the
        // name question.jpg.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(0xFFFFFFF0);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // mkdirs, because the DCIM directory may not exist yet.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "question.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "发错题" on the main screen, the intro video once, then the album's picture, cropped. */
    static void questionFromAlbum(AppHost host) {
        // The menu's icon view has to be tapped first to open the floating menu; send_wrong_fab is
        // reachable only after that.
        host.tap(((FloatingActionMenu) host.view("fragment_main_seng_menu")).getMenuIconView());
        host.tap("send_wrong_fab");
        // back dismisses the intro video, and CameraActivity is then expected to be current.
        host.back();
        host.current(CameraActivity.class);
        host.tap("camera_photo_tv");
        GridView grid = (GridView) host.view("imagepicker_grid");
        // Chooses the first cell whose first child is an ImageView, so cells of any other kind are
        // skipped; the loop stops after one tap.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) grid.getChildAt(i);
            if (cell.getChildAt(0) instanceof ImageView) {
                host.tap(cell);
                break;
            }
        }
        host.tap("imagepicker_ok");
        // The crop button appears only after the app's own thread has decoded the picture.
        waitFor(host, "camera_crop_iv");
        host.tap("camera_crop_iv");
        host.current(RecoderActivity.class);
    }

    /** Lets the app's own threads (decoding, zipping) finish. */
    static void waitFor(AppHost host, String idName) {
        // Up to 100 tries, each followed by a 50 ms real sleep and a settle, about five seconds in
        // all. A missing view makes host.view throw AssertionError, which is caught to try again.
        for (int i = 0; i < 100; i++) {
            try {
                host.view(idName);
                return;
            } catch (AssertionError notYet) {
                sleep(50);
                host.settle();
            }
        }
        // A last lookup outside the loop, so a view that never appeared fails with host.view's own
        // AssertionError.
        host.view(idName);
    }

    static void sleep(long ms) {
        try {
            // The interrupt flag is set again rather than lost, and the short wait simply ends
            // early.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A finger's stroke through three points, left to right at height y of the view. */
    static void stroke(AppHost host, View view, int y) {
        // Screen coordinates of the view's top left. The points at x+40, 120 and 200 span the spot
        // x+160 that strokeShown samples.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        host.gesture(at[0] + 40, at[1] + y, at[0] + 120, at[1] + y, at[0] + 200, at[1] + y);
    }

    static void later(long ms) {
        // Runs the main looper's tasks that fall due within ms, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Records two strokes, a second apart, over six seconds. */
    static void record(AppHost host) {
        // fr_play starts the recording; the strokes come 1000 ms and 2000 ms of looper time after
        // it.
        host.tap("fr_play");
        later(1000);
        // y of 100 and 300 are the two heights that strokeShown and the playback check look for.
        stroke(host, host.view("drawLineView"), 100);
        later(1000);
        stroke(host, host.view("drawLineView"), 300);
        later(3000);
        // Robolectric's windows never become visible, so a Chronometer does not tick by itself:
        // its clock is read again here, as its next tick would.
        Chronometer timer = (Chronometer) host.view("timer");
        // Kept for the Chronometer only; the strokes and the voice need no such step.
        timer.setBase(timer.getBase());
    }

    /** Whether show's picture has a stroke's red at this height of the drawing board, in its last segment. */
    static boolean strokeShown(AppHost host, int y) throws IOException {
        int[] at = new int[2];
        host.view("drawLineView").getLocationOnScreen(at);
        // A fresh temporary file for each call, into which host.show writes the current screen as
        // a PNG.
        File png = File.createTempFile("screen", ".png");
        host.show(png);
        // Sampled at x+160, inside the stroke's span from 40 to 200. Red above 200 with green
        // below 160 counts as the stroke's red; a white or pale background fails the green test.
        int pixel = BitmapFactory.decodeFile(png.getPath()).getPixel(at[0] + 160, at[1] + y);
        return Color.red(pixel) > 200 && Color.green(pixel) < 160;
    }

    @Test
    public void strokesAndVoiceAreSavedAsScriptAndAudioAndPlayedBackInOrder() throws IOException {
        questionFromAlbum(host);
        // The mistake: finishing before anything is recorded.
        host.tap("btn_complete");
        // Refused while nothing has been recorded, and the recorder stays open.
        assertEquals("请录制完成后再提交", ShadowToast.getTextOfLatestToast());
        host.current(RecoderActivity.class);

        record(host);
        // the drawing board shows its strokes
        assertTrue(strokeShown(host, 100) && strokeShown(host, 300) && !strokeShown(host, 200));
        host.tap("btn_complete");
        AddWrongActivity add = host.current(AddWrongActivity.class);
        // The intentstring extra names the directory that holds draw.json, recoder.amr and
        // source.jpg.
        File dir = new File(add.getIntent().getStringExtra("intentstring"));
        JsonArray script = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "draw.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonArray();
        // One entry for each stroke.
        assertEquals(2, script.size());
        // o of the first point of each stroke. It must be above 0 for the first stroke and larger
        // for the second, so the strokes carry their times in recording order.
        double first = script.get(0).getAsJsonObject().getAsJsonArray("pointbeans").get(0).getAsJsonObject().get("o").getAsDouble();
        double second = script.get(1).getAsJsonObject().getAsJsonArray("pointbeans").get(0).getAsJsonObject().get("o").getAsDouble();
        assertTrue(first + " < " + second, first > 0 && second > first);
        byte[] amr = Files.readAllBytes(new File(dir, "recoder.amr").toPath());
        // An AMR file starts with the six bytes #!AMR followed by a newline. ISO-8859-1 maps each
        // byte to one char, so the header compares exactly.
        assertEquals("#!AMR\n", new String(amr, 0, 6, StandardCharsets.ISO_8859_1));
        assertTrue(new File(dir, "source.jpg").exists());

        // Playback of the recording from the preview.
        waitFor(host, "iv_img");
        // Playback is opened only once the zip is reported done, giving up after about five
        // seconds.
        for (int i = 0; i < 100 && !add.zipSuccess; i++) {
            sleep(50);
        }
        host.tap("iv_img");
        host.current(PlayWrongActivity.class);
        // The strokes are drawn again at their times in the recording, the first one first.
        later(30000);
        // Path.approximate returns (fraction, x, y) triples, so at least six values means at least
        // two points. Index 2 is the first point's y and the last value is the last point's y,
        // both in the view's own coordinates.
        float[] drawn = ((DrawLineView1) host.view("drawLineView")).getmPath().approximate(1f);
        assertTrue(drawn.length >= 6);
        float firstY = drawn[2], lastY = drawn[drawn.length - 1];
        assertTrue(firstY + " then " + lastY, Math.abs(firstY - 100) < 5 && Math.abs(lastY - 300) < 5);
        // The pixel check confirms that the replayed path is also drawn on screen.
        assertTrue(strokeShown(host, 100) && strokeShown(host, 300));
    }
}
