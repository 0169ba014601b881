package com.open.tplibrary.factory.bean;

import java.io.Serializable;

/**
 * An entry of a pick-or-add list (a course or a class); identification -2 marks the "add" entry.
 */
public class SeleterAddBaseBean implements Serializable {

    /**
     * -2 is kept for the "add" entry, so a real entry must not use it.
     */
    private int identification;
    private String name;
    /**
     * An int flag rather than a boolean.
     */
    private int selected;

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public String getName() {
        return name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
