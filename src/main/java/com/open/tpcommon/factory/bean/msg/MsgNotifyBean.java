/*
 * A message notification: its type, title and subtitle, content and reminder text, creation time,
 * class id, the sender's nickname, avatar, level and manager flag, a status, an optional picture
 * with link and share URLs, and nested details. Only status has a setter, so it is the one field
 * that can change after parsing.
 */
package com.open.tpcommon.factory.bean.msg;

import java.io.Serializable;

public class MsgNotifyBean implements Serializable {

    private String type;
    private String title;
    private String subTitle;
    private String content;
    private String remindContent;
    private long createDate;
    private long clazzId;
    private String userNickname;
    private String avatar;
    private int userLevel;
    private int isManager;
    /**
     * status defaults to 0 when absent. setStatus changes only this object; nothing else is
     * updated by it.
     */
    private int status;
    private String picUrl;
    private String picLinkUrl;
    private String picShareUrl;
    /**
     * details is null whenever the data has no details object, so check it before reading its
     * members.
     */
    private MsgDetailsBean details;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getClazzId() {
        return clazzId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getIsManager() {
        return isManager;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicLinkUrl() {
        return picLinkUrl;
    }

    public String getPicShareUrl() {
        return picShareUrl;
    }

    public MsgDetailsBean getDetails() {
        return details;
    }
}
