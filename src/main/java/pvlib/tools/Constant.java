package pvlib.tools;

import android.os.Environment;

/** Folders of the selector: camera shots, video frames and trimmed clips. */
public class Constant {
    /**
     * Evaluated once at class load. The trailing slash lets the folder names be appended directly.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.open.teachermanager/cache/";
    public static final String IMAGE_CACHE = ROOT + "image/";
    public static final String VIDEO_CACHE = ROOT + "video/";
}
