/*
 * Wrapper holding one IntrocorBean under the name introcor. It is null when that part of the data
 * is absent.
 */
package com.open.tpcommon.factory.bean;

import com.open.tpcommon.factory.IntrocorBean;

import java.io.Serializable;

public class IntrocorRespons implements Serializable {

    private IntrocorBean introcor;

    public IntrocorBean getIntrocor() {
        return introcor;
    }
}
