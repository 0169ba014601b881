/*
 * Holds one path as an ordered list of Pointbean entries. toString prints that list alone and
 * leaves out the other fields.
 */
package com.open.tpcommon.factory.bean.recoder;

import java.util.ArrayList;
import java.util.List;

public class PathBean {

    public List<Pointbean> pointbeans = new ArrayList<>();
    public int r = 0;
    public float o;
    public Long t;

    @Override
    public String toString() {
        return "PathBean{" +
                "pointbeans=" + pointbeans +
                '}';
    }
}
