/*
 * A serializable record of one image's full path, thumbnail path and id, plus a selection flag
 * that starts false.
 */
package com.open.tplibrary.utils;

import java.io.Serializable;

public class ImageModel implements Serializable {
    public String imagePath;
    public String thumbnailPath;
    public String imageId;
    public boolean isSelected = false;
}
