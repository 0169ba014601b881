/*
 * Holds a wrong question's long identification, an int belongWrongTitleDatabase value and a String
 * level, with plain getters and setters only. Implementing Serializable lets instances be written
 * by Java serialization, for example into an Android Bundle.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class BelongWrongBean implements Serializable {

    private long identification;
    private int belongWrongTitleDatabase;
    private String wrongTitleLevel;

    public long getIdentification() {
        return identification;
    }

    public void setIdentification(long identification) {
        this.identification = identification;
    }

    public int getBelongWrongTitleDatabase() {
        return belongWrongTitleDatabase;
    }

    public void setBelongWrongTitleDatabase(int belongWrongTitleDatabase) {
        this.belongWrongTitleDatabase = belongWrongTitleDatabase;
    }

    public String getWrongTitleLevel() {
        return wrongTitleLevel;
    }

    public void setWrongTitleLevel(String wrongTitleLevel) {
        this.wrongTitleLevel = wrongTitleLevel;
    }
}
