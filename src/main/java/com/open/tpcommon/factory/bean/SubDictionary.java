/*
 * Nested dictionary entry held in ConstantBean's list, with only an id and a display name, both
 * read-only.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

public class SubDictionary implements Serializable {

    private int identification;
    private String displayName;

    public int getIdentification() {
        return identification;
    }

    public String getDisplayName() {
        return displayName;
    }
}
