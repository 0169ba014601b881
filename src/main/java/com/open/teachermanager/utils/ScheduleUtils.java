/*
 * Reads and writes two schedule settings in the "schedule" ACache store. Each key joins a fixed
 * prefix to the current user's id, so accounts keep separate values. Values are stored as strings:
 * the week-day flag reads as false when absent and the section count as "10".
 */
package com.open.teachermanager.utils;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tplibrary.utils.ACache;

public class ScheduleUtils {
  public static boolean getWeekDayOpen() {
    String result = ACache.get(TApplication.getInstance(), "schedule")
        .getAsString("maxweekcount" + TApplication.getInstance().request.getUserId());

    if (result == null) return false;

    // parseBoolean yields true only for "true", ignoring case; any other stored text reads as
    // false.
    return Boolean.parseBoolean(result);
  }

  public static void saveWeekDayOpen(boolean open) {
    ACache.get(TApplication.getInstance(), "schedule")
        .put("maxweekcount" + TApplication.getInstance().request.getUserId(), open + "");
  }

  public static String getSectionCount() {
    String result = ACache.get(TApplication.getInstance(), "schedule")
        .getAsString("maxsectioncount" + TApplication.getInstance().request.getUserId());

    if (result == null) result = "10";

    return result;
  }

  public static void saveMaxSectionCount(String sectioncount) {
    ACache.get(TApplication.getInstance(), "schedule")
        .put("maxsectioncount" + TApplication.getInstance().request.getUserId(), sectioncount);
  }
}
