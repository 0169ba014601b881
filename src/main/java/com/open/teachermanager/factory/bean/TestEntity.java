/*
 * ActiveAndroid Model mapped to the table chat_group, with title and androidContent stored in
 * columns of those names. Saving and loading come from Model. toString quotes both fields, so a
 * null title prints as title='null'.
 */
package com.open.teachermanager.factory.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "chat_group")
public class TestEntity extends Model {
    @Column(name = "title")
    public String title;
    @Column(name = "androidContent")
    public String androidContent;//内容描述

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAndroidContent() {
        return androidContent;
    }

    public void setAndroidContent(String androidContent) {
        this.androidContent = androidContent;
    }

    @Override
    public String toString() {
        return "TestEntity{" +
                "title='" + title + '\'' +
                ", androidContent='" + androidContent + '\'' +
                '}';
    }
}
