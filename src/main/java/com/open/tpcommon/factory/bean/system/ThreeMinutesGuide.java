/*
 * Read-only guide entry with a value, a display name and a description. Each is null when the data
 * leaves it out.
 */
package com.open.tpcommon.factory.bean.system;

import java.io.Serializable;

/**
 * A guide video: value is its url.
 */
public class ThreeMinutesGuide implements Serializable {

    private String value;
    private String displayName;
    private String description;

    public String getValue() {
        return value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }
}
