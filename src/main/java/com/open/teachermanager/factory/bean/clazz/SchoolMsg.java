/*
 * Serializable school record holding a name, an address code, a center value and a user-created
 * flag.
 */
package com.open.teachermanager.factory.bean.clazz;

import java.io.Serializable;

public class SchoolMsg implements Serializable {

    /**
     * name : 成都石室中学
     * adressCode : 510105
     * center : 1
     * userCreate : 1
     */

    private String name;
    /**
     * The sample above shows the code as digits, but it is held as a string, so it passes through
     * without any numeric parsing.
     */
    private String adressCode;
    private String center;
    /**
     * The only numeric field; center is a string even though its sample value is a digit.
     */
    private int userCreate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdressCode() {
        return adressCode;
    }

    public void setAdressCode(String adressCode) {
        this.adressCode = adressCode;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public int getUserCreate() {
        return userCreate;
    }

    public void setUserCreate(int userCreate) {
        this.userCreate = userCreate;
    }
}
