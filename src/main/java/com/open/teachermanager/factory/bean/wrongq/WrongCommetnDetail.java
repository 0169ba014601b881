/*
 * A wrong-question comment in detail form: its identification, the wrongTitleId it belongs to, the
 * author's nickname and avatar, the text and a creation time. It has no reply list.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;

public class WrongCommetnDetail implements Serializable {

    private String identification;
    private String wrongTitleId;
    private String nickname;
    private String avatar;
    private String content;
    private long createDate;

    public String getIdentification() {
        return identification;
    }

    public String getWrongTitleId() {
        return wrongTitleId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }
}
