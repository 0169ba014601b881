package com.open.tplibrary.common.view.imagepicker.bean;

import java.io.Serializable;

/**
 * One picture (or, from the video selector, one video) of the picker. Two items are the same
 * picture when their paths are equal.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    /** The file's mime type; "net" marks a picture already on the server (path is its url). */
    public String mimeType;
    public long addTime;
    /** Video length as text, e.g. "00:11". */
    public String duration;
    /** 1 picture, 2 video, 3 audio (PictureMimeType.isPictureType). */
    public int mediaType;
    /** A video's first frame, uploaded as its cover. */
    public String keyFramePath;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        ImageItem item = (ImageItem) o;
        // Items with a null path are equal only to themselves, even to another item whose path is
        // also null.
        return path != null && path.equals(item.path);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: items with equal paths hash alike. A null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
