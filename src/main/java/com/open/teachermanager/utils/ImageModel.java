/*
 * Serializable holder for one image's paths, id and selection flag, unselected by default.
 */
package com.open.teachermanager.utils;

import java.io.Serializable;

public class ImageModel implements Serializable {

    public String imagePath;

    public String thumbnailPath;

    public String imageId;

    public boolean isSelected = false;
}
