/*
 * Request body carrying a single id, fixed at construction and with no getter.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

public class IdentificationOnly implements Serializable {

    private long identification;

    public IdentificationOnly(long identification) {
        this.identification = identification;
    }
}
