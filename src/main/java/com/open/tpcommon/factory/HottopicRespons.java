/*
 * Wraps a single IntrocorBean under the hottopic property, which stays null until set.
 */
package com.open.tpcommon.factory;

public class HottopicRespons {

    private IntrocorBean hottopic;

    public IntrocorBean getHottopic() {
        return hottopic;
    }

    public void setHottopic(IntrocorBean hottopic) {
        this.hottopic = hottopic;
    }
}
