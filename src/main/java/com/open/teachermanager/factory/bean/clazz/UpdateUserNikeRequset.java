/*
 * Request body that changes the user's nickname within the class given by clazzId; it has setters
 * only, for serialization.
 */
package com.open.teachermanager.factory.bean.clazz;

import java.io.Serializable;

public class UpdateUserNikeRequset implements Serializable {

    private long clazzId;
    private String userNickName;

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
