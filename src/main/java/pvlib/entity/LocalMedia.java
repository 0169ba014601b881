/*
 * Serializable value for one selected picture or video, so it can be written into a Bundle or
 * Intent extra. The constructor sets every field except firstFrame, which
 * PictureFileUtils.createMedia fills in later for videos.
 */
package pvlib.entity;

import java.io.Serializable;

/**
 * One picture or video the selector returns. Duration in milliseconds; firstFrame is a video's
 * first frame saved as a picture.
 */
public class LocalMedia implements Serializable {
    private String path;
    private long duration;
    private String pictureType;
    private int width;
    private int height;
    private String firstFrame;

    public LocalMedia(String path, long duration, String pictureType, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getPictureType() {
        return pictureType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the path alone: two items with the same path are equal whatever their other
        // fields hold, and an item with a null path equals nothing, not even itself; hashCode
        // follows the same rule.
        return o instanceof LocalMedia && path != null && path.equals(((LocalMedia) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
