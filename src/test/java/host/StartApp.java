package host;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The start command: boots the app under Robolectric against the backend stand-in and reads
 * lines from standard input: tap ID, type ID TEXT, swipe ID left|right, back, show,
 * start ACTIVITY [key=value ...], quit. After each line it prints the screen; `show` also writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartApp.class, "run"));
        if (!result.wasSuccessful()) {
            result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost host = AppHost.create();
        File png = new File("target/screen.png");
        System.out.println("backend stand-in on port " + host.server.port());
        host.launch();
        System.out.print(host.show(null));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap":
                        host.tap(words[1]);
                        break;
                    case "type":
                        host.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "swipe":
                        host.swipe(words[1], words.length > 2 ? words[2] : "left");
                        break;
                    case "back":
                        host.back();
                        break;
                    case "show":
                        System.out.print(host.show(png));
                        continue;
                    case "start":
                        host.start(intent(line.trim().split("\\s+")));
                        break;
                    case "quit":
                        host.stop();
                        return;
                    case "":
                        continue;
                    default:
                        System.out.println("commands: tap ID | type ID TEXT | swipe ID left|right | back | show | start ACTIVITY [key=value ...] | quit");
                        continue;
                }
            } catch (RuntimeException | AssertionError e) {
                System.out.println("error: " + e.getMessage());
            }
            System.out.print(host.show(null));
        }
        host.stop();
    }

    private static Intent intent(String[] words) {
        String name = words[1].startsWith(".") ? "com.open.teachermanager" + words[1] : words[1];
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            if ("data".equals(pair[0])) {
                // as `am start -d`: the intent's data URI
                intent.setData(android.net.Uri.parse(pair[1]));
            } else {
                intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        return intent;
    }
}
