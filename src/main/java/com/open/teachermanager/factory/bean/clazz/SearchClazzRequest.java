/*
 * Request body carrying one string code used to look up a class.
 */
package com.open.teachermanager.factory.bean.clazz;

public class SearchClazzRequest {
    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
