/*
 * Exposes one static method that accepts a boolean and returns without effect.
 */
package com.open.tplibrary.utils;

public class ScheduleUtils {
    public static void saveWeekDayOpen(boolean isopen){
    }
}
