/*
 * Everything one share needs: the link, title, description, class code and id, SMS text, content,
 * audience type, picture path, a custom description and a module. The constructors with arguments
 * fill growing prefixes of the fields: five, then four more, then picPath. Setters let url, title,
 * description, picPath, descriptionCustom and module change afterwards, while clazzCode,
 * smsString, content, clazzId, des and type are fixed once built. Any field a constructor skips
 * stays null until something sets it.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * What a share sends: url is appended to the share link as extra query text, type "2" is
 * for parents and anything else for teachers.
 */
public class ShareData implements Serializable {

    private String url;
    private String title;
    private String description;
    private String clazzCode;
    private String smsString;
    private String content;
    private String clazzId;
    private String des;
    private String type;
    private String picPath;
    /**
     * descriptionCustom and module get no constructor argument. They stay null until their setters
     * run.
     */
    private String descriptionCustom;
    private String module;

    /**
     * Leaves every field null; only the six settable fields can then be filled.
     */
    public ShareData() {
    }

    /**
     * Short form: content, clazzId, des, type and picPath stay null, so code reading them must
     * allow for null.
     */
    public ShareData(String url, String title, String description, String clazzCode, String smsString) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.clazzCode = clazzCode;
        this.smsString = smsString;
    }

    /**
     * Same as the five-argument form plus content, clazzId, des and type. picPath stays null until
     * setPicPath is called.
     */
    public ShareData(String url, String title, String description, String clazzCode, String smsString, String content, String clazzId, String des, String type) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.clazzCode = clazzCode;
        this.smsString = smsString;
        this.content = content;
        this.clazzId = clazzId;
        this.des = des;
        this.type = type;
    }

    /**
     * Adds picPath to the nine-argument form. It is the only constructor that sets it.
     */
    public ShareData(String url, String title, String description, String clazzCode, String smsString, String content, String clazzId, String des, String type, String picPath) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.clazzCode = clazzCode;
        this.smsString = smsString;
        this.content = content;
        this.clazzId = clazzId;
        this.des = des;
        this.type = type;
        this.picPath = picPath;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url can be replaced after construction, e.g. to add extra query text before sharing, without
     * building a new ShareData.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClazzCode() {
        return clazzCode;
    }

    public String getSmsString() {
        return smsString;
    }

    public String getContent() {
        return content;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getDes() {
        return des;
    }

    public String getType() {
        return type;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getDescriptionCustom() {
        return descriptionCustom;
    }

    public void setDescriptionCustom(String descriptionCustom) {
        this.descriptionCustom = descriptionCustom;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
