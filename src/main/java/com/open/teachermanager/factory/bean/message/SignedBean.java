/*
 * One sign-off entry of a notice, holding the signer's avatar and the time of signing, both
 * read-only.
 */
package com.open.teachermanager.factory.bean.message;

import java.io.Serializable;

public class SignedBean implements Serializable {

    private String avatar;
    private long signTime;

    public String getAvatar() {
        return avatar;
    }

    public long getSignTime() {
        return signTime;
    }
}
