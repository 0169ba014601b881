package pvlib.config;

/**
 * Media kinds of the selector: ofAll 0, ofImage 1, ofVideo 2; a LocalMedia's pictureType is a
 * mime type such as "image/jpeg" or "video/mp4".
 */
public final class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /** 1 for a picture, 2 for a video, 3 for audio. */
    public static int isPictureType(String pictureType) {
        // Anything not starting with video or audio, null included, counts as a picture.
        if (pictureType != null && pictureType.startsWith("video")) return 2;
        if (pictureType != null && pictureType.startsWith("audio")) return 3;
        return 1;
    }

    /** The mime type of a file from its name, or null when it is neither a picture nor a video. */
    public static String fileToType(String path) {
        // path must not be null. The extension is the text after the last dot, or the whole name
        // when there is no dot. For example, "clip.MP4" gives "video/mp4".
        String name = path.toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (ext.matches("mp4|3gp|mkv|mov|avi|webm")) return "video/" + ext;
        if (ext.matches("jpe?g")) return "image/jpeg";
        if (ext.matches("png|gif|webp|bmp")) return "image/" + ext;
        return null;
    }
}
