// Stand-in for the hezi marketing SDK's HzSDKBean (com.hdhz.hezisdk.bean): a triggered event.
package com.hdhz.hezisdk.bean;

import com.hdhz.hezisdk.listener.HzSDKListener;

public class HzSDKBean {

    private String event;
    private String userName;
    private String mobile;
    private boolean iconAutoPullOver;
    private boolean iconAutoHidden;
    private boolean iconAutoTransparent;
    private int hzBackIcon;
    private int hzBarBackground;
    private HzSDKListener listener;

    public void setEvent(String event) {
        this.event = event;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isIconAutoPullOver() {
        return iconAutoPullOver;
    }

    public void setIconAutoPullOver(boolean iconAutoPullOver) {
        this.iconAutoPullOver = iconAutoPullOver;
    }

    public boolean isIconAutoHidden() {
        return iconAutoHidden;
    }

    public void setIconAutoHidden(boolean iconAutoHidden) {
        this.iconAutoHidden = iconAutoHidden;
    }

    public boolean isIconAutoTransparent() {
        return iconAutoTransparent;
    }

    public void setIconAutoTransparent(boolean iconAutoTransparent) {
        this.iconAutoTransparent = iconAutoTransparent;
    }

    public void setHzBackIcon(int hzBackIcon) {
        this.hzBackIcon = hzBackIcon;
    }

    public void setHzBarBackground(int hzBarBackground) {
        this.hzBarBackground = hzBarBackground;
    }

    public HzSDKListener getListener() {
        return listener;
    }
}
