/*
 * Holds one image URL, read through getImageUrl; there is no setter.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
