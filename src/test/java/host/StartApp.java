/*
 * Reads commands from standard input and drives the running app with them, printing the screen
 * after each one. `main` hands its arguments to `run`, which starts the test method `run` under
 * JUnit and exits with its result. That test creates an `AppHost` and launches it, then reads one
 * line at a time. The first word of each line picks an `AppHost` or `StandInApi` call. A command
 * that throws is reported and the app is settled, and the screen is printed again. End of input or
 * `quit` stops the host.
 */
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
 * lines from standard input (the README's command list says each). After each line it prints
 * the screen; `show` also writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        run(StartApp.class, args);
    }

    /**
     * Runs the class's test method `run` under Robolectric, as the start runs, and exits. The
     * class runs in Robolectric's own class loader: its arguments go by the property example.args.
     */
    public static void run(Class<?> cls, String[] args) {
        // The arguments are joined with newlines because the test method runs in Robolectric's own
        // class loader and reads them back from this property; an argument that contains a newline
        // comes back as two.
        System.setProperty("example.args", String.join("\n", args));
        // Request.method runs only the method named "run", so cls needs a @Test method by that
        // name.
        Result result = new JUnitCore().run(Request.method(cls, "run"));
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
        StandInApi parents = new StandInApi(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            // The limit of 3 keeps the text of `type` whole: "type name Ann Lee" gives ["type",
            // "name", "Ann Lee"]. An empty line gives [""], which falls to case "".
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap":
                        // substring(4) drops "tap" and the following space, so the target may
                        // contain spaces; a bare "tap" is only three characters long, so substring
                        // throws and the catch reports it.
                        host.tap(line.trim().substring(4).trim());
                        break;
                    case "type":
                        host.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "swipe":
                        // This re-splits without a limit so that a fourth word can give the pixel
                        // count; the direction defaults to left, and no count gives an empty
                        // array.
                        String[] swipe = line.trim().split("\\s+");
                        host.swipe(swipe[1], swipe.length > 2 ? swipe[2] : "left",
                                swipe.length > 3 ? new int[] {Integer.parseInt(swipe[3])} : new int[0]);
                        break;
                    case "touch":
                        host.touch(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                        break;
                    case "draw":
                        // Every word after "draw" becomes an int, in order: "draw 10 20 30 40"
                        // gives {10, 20, 30, 40}.
                        host.gesture(numbers(line));
                        break;
                    case "allow":
                    case "deny":
                        host.permissions("allow".equals(words[0]));
                        break;
                    case "picture":
                        System.out.println("on the device: " + host.putFile(new File(line.trim().substring(7).trim())));
                        // continue skips the screen print at the end of the loop; this command
                        // only copies the file and prints its path on the device.
                        continue;
                    case "parents":
                        System.out.println("joined: " + parents.join(words[1], Integer.parseInt(words[2])));
                        break;
                    case "answer":
                        parents.answer(line.trim().substring(6).trim());
                        break;
                    case "back":
                        host.back();
                        break;
                    case "wait":
                        // The command takes seconds and pass takes milliseconds, so "wait 3"
                        // passes 3000.
                        host.pass(1000L * Integer.parseInt(words[1]));
                        break;
                    case "show":
                        System.out.print(host.show(png));
                        // show has already printed the screen and written the PNG, so continue
                        // keeps it from printing twice.
                        continue;
                    case "start":
                        host.start(intent(line.trim().split("\\s+")));
                        break;
                    case "quit":
                        host.stop();
                        // return leaves before the stop after the loop, so the host is stopped
                        // once.
                        return;
                    case "":
                        continue;
                    default:
                        System.out.println("commands: tap ID|TEXT | type ID TEXT | touch X Y | draw X1 Y1 X2 Y2 ... | swipe ID left|right|up|down [PX]"
                                + " | back | wait S | allow | deny | picture FILE | parents CODE N | answer TEXT | show | start ACTIVITY [key[:type]=value ...] | quit");
                        continue;
                }
            } catch (RuntimeException | AssertionError | java.io.IOException e) {
                System.out.println("error: " + e.getMessage());
                // time passes for the app all the same
                host.settle();
            }
            System.out.print(host.show(null));
        }
        host.stop();
    }

    private static Intent intent(String[] words) {
        // A name that starts with "." is relative to the app's package: ".MainActivity" becomes
        // "com.open.teachermanager.MainActivity".
        String name = words[1].startsWith(".") ? "com.open.teachermanager" + words[1] : words[1];
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (int i = 2; i < words.length; i++) {
            // The split is at the first "=" only, so a value such as a URI with a query keeps its
            // own "=" signs.
            String[] pair = words[i].split("=", 2);
            if ("data".equals(pair[0])) {
                // as `am start -d`: the intent's data URI
                intent.setData(android.net.Uri.parse(pair[1]));
            } else {
                // key:int=3, key:long=3, key:boolean=true: the extra's type, as the app puts it
                String[] key = pair[0].split(":", 2);
                // A word with no "=" gives an empty value; with type int or long that makes the
                // parse throw NumberFormatException.
                String value = pair.length > 1 ? pair[1] : "";
                String type = key.length > 1 ? key[1] : "string";
                if ("int".equals(type)) {
                    intent.putExtra(key[0], Integer.parseInt(value));
                } else if ("long".equals(type)) {
                    intent.putExtra(key[0], Long.parseLong(value));
                } else if ("boolean".equals(type)) {
                    // parseBoolean gives true only for "true" in any case; any other value gives
                    // false.
                    intent.putExtra(key[0], Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key[0], value);
                }
            }
        }
        return intent;
    }

    private static int[] numbers(String line) {
        String[] words = line.trim().split("\\s+");
        // There is one entry per word after the command name, in order.
        int[] points = new int[words.length - 1];
        for (int i = 0; i < points.length; i++) {
            points[i] = Integer.parseInt(words[i + 1]);
        }
        return points;
    }
}
