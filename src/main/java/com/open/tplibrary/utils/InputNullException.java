/*
 * Checked, so every method that throws it must declare it, and its callers must handle it.
 */
package com.open.tplibrary.utils;

/**
 * 输入校验不通过，message为提示给用户的文字
 */
public class InputNullException extends Exception {

    public InputNullException(String message) {
        super(message);
    }
}
