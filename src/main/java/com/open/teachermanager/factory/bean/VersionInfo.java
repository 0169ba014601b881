/*
 * Version info with an int version, description, download URL and type string, all read through
 * getters with no setters; getiVersion returns iVersion.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    private int iVersion;
    private String description;
    private String downloadUrl;
    private String type;

    public int getiVersion() {
        return iVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getType() {
        return type;
    }
}
