/*
 * trim() strips every char up to U+0020, so a tab-and-newline string counts as empty.
 */
package com.open.tplibrary.utils;

public class EmptyUtil {

    /**
     * null、空串或只有空白时为空
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }
}
