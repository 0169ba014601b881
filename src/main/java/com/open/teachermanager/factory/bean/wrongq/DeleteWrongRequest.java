/*
 * Request body that deletes one wrong-question item, named by its identification string, for a
 * user id that is also sent as text.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;

public class DeleteWrongRequest implements Serializable {

    private String userId;
    private String identification;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}
