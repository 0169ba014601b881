/*
 * A course entry of the pick-or-add list, with an extra string value.
 */
package com.open.tplibrary.factory.bean;

public class CourseBean extends SeleterAddBaseBean {

    private String value;

    public String getValue() {
        return value;
    }
}
