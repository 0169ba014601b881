package pvlib.tools;

import java.util.Locale;

public class DateUtils {

    /** A length in milliseconds as "mm:ss", e.g. 71000 gives "01:11". */
    public static String timeParse(long duration) {
        // Rounds to the nearest second, so 59500 gives "01:00". Minutes never wrap into hours:
        // 3600000 gives "60:00".
        long seconds = Math.round(duration / 1000.0);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
