/*
 * Persists app state in Android SharedPreferences through one eagerly built singleton, spread
 * across several named stores. The SPNAME store holds Gson-serialized beans and per-user counters,
 * dates and flags. The SPAPPINFO store holds login and app-wide values, and small stores named for
 * single screens each keep one "first" boolean. Every method fetches its store from
 * BaseApplication.getInstance() on each call, so the application object must exist before any
 * call. Writes use commit(), which writes to disk on the calling thread before returning, and each
 * getter finds its setter's value by sharing the same store name and key.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.open.tplibrary.base.BaseApplication;

public class PreferencesHelper {
    /**
     * Main store shared by beans, per-user entries and several guide flags; changing this name
     * leaves every value already saved under it unreachable.
     */
    static final String SPNAME = "ONION2015720";
    /**
     * Store for login state, user name, app-wide flags and the caller-keyed values written by
     * setWarmFirst and saveYaoqMax.
     */
    static final String SPAPPINFO = "appinfo";
    /**
     * Store used only by the schedule pair saveScheduleFirstIsFirst and getScheduleFirst.
     */
    static final String SCHEDULE = "schedule";
    /**
     * Single SPAPPINFO key holding the string written by saveWrongStr and blanked by
     * clearWrongStr.
     */
    static final String WRONG_KEY = "wrong_key";

    /**
     * These prefixes are joined directly to a user id, so user "42" gets keys "completpiccount42"
     * and "unpiccount42" in the SPNAME store.
     */
    static final String COMPLETPICCOUNT_KEY="completpiccount";
    static final String UNPICCOUNT_KEY="unpiccount";

    /**
     * Built eagerly when the class loads; with the constructor private, this is the only instance.
     */
    private static PreferencesHelper instance = new PreferencesHelper();
    /**
     * One Gson instance shared by saveBean and getBean; Gson instances are thread-safe, so
     * concurrent calls can share it.
     */
    static final Gson gson = new Gson();
    private PreferencesHelper() {
    }

    public static PreferencesHelper getInstance() {
        return instance;
    }

    //通过shareprence保存bean
    public void saveBean(Object bean) {
        // The key is the runtime class name of bean, so a subclass instance is stored under the
        // subclass name and getBean(parentClass) will not find it. A null bean throws on
        // getClass(). Saving another bean of the same class overwrites the earlier JSON.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        String json = gson.toJson(bean);
        editor.putString(bean.getClass().getName(), json);
        editor.commit();
    }

    public <T> T getBean(Class<T> clazz) {
        // Looks up the JSON that saveBean stored under clazz's fully qualified name. When nothing
        // was saved, or clearBean blanked the entry, the empty default reaches Gson, which returns
        // null for empty input, so callers must handle null.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        String json = sp.getString(clazz.getName(), "");
        return gson.fromJson(json, clazz);
    }

    /**
     * Writes an empty string instead of removing the key; getBean then sees "" and returns null,
     * the same as if nothing had ever been saved.
     */
    public void clearBean(Class clazz) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(clazz.getName(), "");
        editor.commit();
    }

    /**
     * Stored under "userLoginName" in SPAPPINFO; getUserLoginName returns "" when nothing was
     * saved.
     */
    public void saveUserLoginName(String loginName) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("userLoginName", loginName);
        editor.commit();
    }

    public String getUserLoginName() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        return sp.getString("userLoginName", "");
    }

    /**
     * Writes key "first" in SPAPPINFO, the entry getIsFirst reads. The same key name in the
     * SCHEDULE store and the guide stores is a different entry, because each store is its own
     * file.
     */
    public void saveIsFirst(boolean isFirst) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("first", isFirst);
        editor.commit();
    }

    /**
     * The caller picks the key inside SPAPPINFO, so keys such as "first", "login" or
     * "userLoginName" would share entries with the dedicated methods. Reading back a key that
     * holds a non-boolean makes getBoolean throw ClassCastException.
     */
    public void setWarmFirst(String key,boolean isFirst) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(key, isFirst);
        editor.commit();
    }
    /**
     * 获取是否第一次
     */
    public boolean getWarmFirst(String key) {
        // Returns false for a key never written, so an untouched key reads the same as one
        // explicitly saved as false.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
    /**
     * Reads only the version-scoped flag; the SPAPPINFO "first" entry that saveFirstWithMode also
     * sets is not consulted here.
     */
    public boolean getFirstWithMode() {
        return getIsVersionFirst();
    }
    /**
     * Sets both flags to the same value: the per-version entry in the "first" store and the
     * app-wide "first" entry in SPAPPINFO, so getFirstWithMode and getIsFirst agree afterwards.
     */
    public void saveFirstWithMode(boolean isFirst) {
        saveIsVersionFirst(isFirst);
        saveIsFirst(isFirst);
    }

    /**
     * Defaults to false, unlike the guide getters below, which default to true.
     */
    public boolean getIsFirst() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        return sp.getBoolean("first", false);

    }
    /**
     * Shares store and key with getScheduleFirst, which returns true until this has been called
     * with false.
     */
    public void saveScheduleFirstIsFirst(boolean isFirst) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SCHEDULE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("first", isFirst);
        editor.commit();
    }

    /**
     * Defaults to true, so the guide counts as not yet shown until saveSpeakGuiFirst(false) is
     * called; most guide getters below use the same default.
     */
    public boolean getSpeakGuiFirst() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getBoolean("speakGuiFirst", true);
    }
    public void saveSpeakGuiFirst(boolean isFirst) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("speakGuiFirst", isFirst);
        editor.commit();
    }
    public boolean getRecoderFirst() {
        // The store name is spelled "Reocder" in both the getter and the setter; the two must stay
        // identical or they read and write separate files.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("Reocder", Context.MODE_PRIVATE);
        return sp.getBoolean("first", true);
    }
    public void saveRecoderFirstIsFirst(boolean isFirst) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("Reocder", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("first", isFirst);
        editor.commit();
    }
    /**
     * Each guide pair keeps its single "first" key in a store of its own, so the shared key name
     * never collides between guides.
     */
    public boolean getClazzEmptyGuiFirst() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                "ClazzEmpty", Context.MODE_PRIVATE);
        return sp.getBoolean("first", true);
    }
    public void saveClazzEmptyGuiFirst(boolean isFirst) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("ClazzEmpty", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("first", isFirst);
        editor.commit();
    }
    public boolean getThreeClassGuiFirst() {
        // Returns true until saveThreeClassGuiFirst(false) has been committed to the
        // "ThreeClassGuide" store.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("ThreeClassGuide", Context.MODE_PRIVATE);
        return sp.getBoolean("first", true);
    }
    public void saveThreeClassGuiFirst(boolean isFirst) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("ThreeClassGuide", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("first", isFirst);
        editor.commit();
    }
    public boolean getWrongGuiFirst() {
        // Returns true until saveWrongGuiFirst(false) has been committed to the "WrongGuide"
        // store.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("WrongGuide", Context.MODE_PRIVATE);
        return sp.getBoolean("first", true);
    }
    public void saveWrongGuiFirst(boolean isFirst) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("WrongGuide", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("first", isFirst);
        editor.commit();
    }
    public boolean getSelectCouresGuiFirst() {
        // Returns true until saveSelectCouresGuiFirst(false) has been committed to the
        // "SelectCoures" store.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("SelectCoures", Context.MODE_PRIVATE);
        return sp.getBoolean("first", true);
    }

    public void saveSelectCouresGuiFirst(boolean isFirst) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("SelectCoures", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("first", isFirst);
        editor.commit();
    }
    public boolean getScheduleFirst() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SCHEDULE, Context.MODE_PRIVATE);
        return sp.getBoolean("first", true);
    }
    public void saveIsVersionFirst(boolean isFirst) {
        // The key is the current app version string from BaseApplication, so each release gets its
        // own entry; after the version string changes, getIsVersionFirst returns false until this
        // is called again.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("first", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(BaseApplication.getInstance().getVersion(), isFirst);
        editor.commit();
    }
    public boolean getIsVersionFirst() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("first", Context.MODE_PRIVATE);
        // Defaults to false, so a version that was never saved reads as false.
        return sp.getBoolean(BaseApplication.getInstance().getVersion(), false);

    }
    /**
     * Stored under "login" in SPAPPINFO; isLogin returns false when nothing was saved.
     */
    public void saveLogin(boolean isFirst) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("login", isFirst);
        editor.commit();
    }

    public boolean isLogin() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        return sp.getBoolean("login", false);
    }

    public void saveMainClazzsMax(int mainClazzsMax) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("mainClazzsMax", mainClazzsMax);
        editor.commit();
    }

    public int getMainClazzsMax() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        // The default of -1 lets callers tell an unset value apart from a saved 0.
        return sp.getInt("mainClazzsMax", -1);
    }
    /**
     * The caller supplies the key, which shares the SPAPPINFO namespace with every other appinfo
     * entry.
     */
    public void saveYaoqMax(String key,int clazzsMax) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(key, clazzsMax);
        editor.commit();
    }
    /**
     * Unlike getMainClazzsMax this defaults to 0, so an unset key and a saved 0 look the same.
     */
    public int getYaoqMax(String key) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }
    public boolean isUnreadHomework() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        // Defaults to false when saveIsUnreadHomework has never run.
        return sp.getBoolean("isUnreadHomework", false);
    }
    public void saveIsUnreadHomework(boolean isUnreadHomework) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("isUnreadHomework", isUnreadHomework);
        editor.commit();
    }
    //保存是否错题录入和错题录入的一些信息
    public void saveWrongStr(String wrongStr) {
        // Replaces any earlier string. Editor.putString with a null value removes the entry, after
        // which getWrongStr returns "".
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(WRONG_KEY, wrongStr);
        editor.commit();
    }
    //清除保存的错题信息
    public void clearWrongStr() {
        // Writes "" rather than removing the key, so getWrongStr afterwards returns "", exactly as
        // if nothing had been saved.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(WRONG_KEY, "");
        editor.commit();
    }
    public String getWrongStr() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Context.MODE_PRIVATE);
        return sp.getString(WRONG_KEY, "");
    }
    /**
     * Entries are per user through UNPICCOUNT_KEY plus userId; a null userId becomes the literal
     * suffix "null" through string concatenation.
     */
    public void saveUnPicCount(String userId,int unPictureCount) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(UNPICCOUNT_KEY+userId, unPictureCount);
        editor.commit();
    }
    /**
     * Returns 0 for a user with nothing saved.
     */
    public int getUnPicCount(String userId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getInt(UNPICCOUNT_KEY+userId, 0);
    }
    //已经完成的
    public void saveCompletPicCount(String userId,int completPictureCount) {
        // Uses the same per-user scheme with COMPLETPICCOUNT_KEY, so the two counts for one user
        // live under separate keys.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(COMPLETPICCOUNT_KEY+userId, completPictureCount);
        editor.commit();
    }

    public int getCompletPicCount(String userId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getInt(COMPLETPICCOUNT_KEY+userId, 0);
    }

    /**
     * Key is "userPop" plus userId, so user "7" writes "userPop7"; getUserPop returns 0 when
     * nothing was saved.
     */
    public void saveUserPop(String userId,int userPop) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("userPop"+userId, userPop);
        editor.commit();
    }

    public int getUserPop(String userId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getInt("userPop"+userId, 0);
    }
    /**
     * The date is stored as the given string with no parsing or formatting; getNotifyDialogDate
     * returns "" when unset.
     */
    public void saveNotifyDialogDate(String userId,String date) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("notifyDialogDate"+userId, date);
        editor.commit();
    }
    public String getNotifyDialogDate(String userId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getString("notifyDialogDate"+userId, "");
    }
    /**
     * Writes key "notifyHomeTopDate" plus userId, which getHomeworkListTopDate reads back even
     * though the method names differ.
     */
    public void saveNotifyHomeworkListTopDate(String userId,String date) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("notifyHomeTopDate"+userId, date);
        editor.commit();
    }
    public String getHomeworkListTopDate(String userId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getString("notifyHomeTopDate"+userId, "");
    }
    /**
     * Key "notifyTopDate" plus userId is distinct from "notifyHomeTopDate", so the two lists keep
     * separate dates for one user.
     */
    public void saveNotifyListTopDate(String userId,String date) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("notifyTopDate"+userId, date);
        editor.commit();
    }
    public String getNotifyListTopDate(String userId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getString("notifyTopDate"+userId, "");
    }

    /**
     * Pairs with getWrongListTopDate through the key "wrongTopDate" plus userId.
     */
    public void saveNotifyWrongListTopDate(String userId,String date) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("wrongTopDate"+userId, date);
        editor.commit();
    }
    public String getWrongListTopDate(String userId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getString("wrongTopDate"+userId, "");

    }
    /**
     * Pairs with getSpeakListTopDate through the key "speakTopDate" plus userId.
     */
    public void saveNotifySpeakListTopDate(String userId,String date) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("speakTopDate"+userId, date);
        editor.commit();
    }
    public String getSpeakListTopDate(String userId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getString("speakTopDate"+userId, "");

    }

    /**
     * Stores an int per user; getWrongIntroduce returns 0 when nothing was saved.
     */
    public void saveWrongIntroduce(String userId,int isOpenWrongIntroduce){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("wrongIntroduce"+userId, isOpenWrongIntroduce);
        editor.commit();
    }
    public int getWrongIntroduce(String userId){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getInt("wrongIntroduce"+userId, 0);
    }
    /**
     * The three WeiChat...ForWrong entries are global rather than per user, each under its own key
     * in SPNAME, and each getter returns "" when unset.
     */
    public void saveWeiChatForWrong(String wrong){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("WeiChatForWrong", wrong);
        editor.commit();
    }
    public String getWeiChatForWrong(){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getString("WeiChatForWrong", "");
    }
    public void saveWeiChatFriendForWrong(String wrong){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("WeiChatFriendForWrong", wrong);
        editor.commit();
    }
    public String getWeiChatFriendForWrong(){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getString("WeiChatFriendForWrong", "");
    }

    public void saveWeiChatFriendCircleForWrong(String wrong){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("WeiChatFriendCircleForWrong", wrong);
        editor.commit();
    }
    public String getWeiChatFriendCircleForWrong(){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getString("WeiChatFriendCircleForWrong", "");
    }
    /**
     * Defaults to false, unlike the guide getters above, which default to true.
     */
    public boolean getSplashGuiFirst() {
        SharedPreferences  sp = BaseApplication.getInstance().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        return sp.getBoolean("SplashGuiFirst", false);
    }
    public void saveSplashGuiFirst(boolean isFirst) {
        SharedPreferences  sp = BaseApplication.getInstance().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("SplashGuiFirst", isFirst);
        editor.commit();
    }
    /**
     * The default of -1 marks a value that was never saved, distinct from any saved 0.
     */
    public int  getWeiChatFriendForInvite(){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        return sp.getInt("WeiChatFriendForInvite", -1);
    }
    public void setWeiChatFriendForInvite(int invite){
        SharedPreferences  sp =BaseApplication.getInstance().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("WeiChatFriendForInvite",invite);
        editor.commit();
    }
    //积分弹框
    public void saveIntegralDialog(String userId,boolean is){
        // Per-user key "saveIntegralDialog" plus userId; getIntegraDialog defaults to true, so a
        // new user reads true until false is saved.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("saveIntegralDialog"+userId, is);
        editor.commit();
    }
    public boolean getIntegraDialog(String userId){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        return sp.getBoolean("saveIntegralDialog"+userId, true);
    }
    /**
     * Returns "" until saveHotSpeakDate has stored a date for this user under "HotSpeakDate" plus
     * userId.
     */
    public String getHotSpeakDate(String userId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        return sp.getString("HotSpeakDate"+userId, "");
    }
    public void saveHotSpeakDate(String userId,String date) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("HotSpeakDate"+userId, date);
        editor.commit();

    }
}
