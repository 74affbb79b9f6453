/*
 * Reads and writes app settings in one SharedPreferences file chosen at construction, named by
 * userid or by whatever ConfigManager.loadString returns. Each setter puts a value through the one
 * Editor made in the constructor and commits it at once. Each getter reads straight from the file
 * with its own default, so a read sees every earlier commit. checkExceedDay also stores a day
 * stamp and compares it with today.
 */
package com.talsarel.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.tbbj.framework.utils.ConfigManager;

/**
 * APP轻量级存储
 */
public class SettingsUtil {
    /**
     * 自动检查更新
     */
    public static final String AUTO_UPDATE = "autoupdate";
    /**
     * 自动登录的标记
     */
    public static final String AUTO_LOGIN = "autologin";
    /**
     * 电话号码的标记
     */
    public static final String PHONE_NUMBER = "phonenumber";
    /**
     * 首次登录后的标记
     */
    public static final String FIRST_LOGIN = "firstLogin";

    /**
     * 通知标记
     */
    public static final String INFORM = "inform";

    public static final String THEME_CHANGE = "theme_change";

    public static final String THEME_NAME = "theme_name";

    /**
     * 自动登陆标志
     */
    private boolean mAutologin = false;
    /**
     * 是否已跨天标志
     */
    private boolean mExceedDay;
    /**
     * 首次登录标志
     */
    private boolean mFlagFirstLogin;

    /**
     * Like the other boolean fields here, it only holds what its getter last read; the getter
     * overwrites it before returning it.
     */
    private boolean mInform;

    private boolean mCurrentaccount = false;

    private boolean mPhonenumber = false;

    private boolean mAutoupdate = false;

    private SharedPreferences mSharedPreferences;
    /**
     * Made once and reused by every setter; commit writes synchronously, so each change is on disk
     * when the setter returns, and the boolean commit returns is ignored.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * userid is the preferences file name, so each user id gets its own file, opened with
     * MODE_PRIVATE.
     */
    public SettingsUtil(Context context, String userid) {
        mSharedPreferences = context.getSharedPreferences(userid, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        Log.e("SettingsUtil(Context context", userid);
    }

    /**
     * loadString is called a second time just for the log line.
     */
    public SettingsUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(ConfigManager.getInstance(context)
                .loadString(""), Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        Log.e("SettingsUtil(Context context) : ", ConfigManager.getInstance(context)
                .loadString(""));
    }

    public boolean getCurrentaccount() {
        mCurrentaccount = mSharedPreferences
                .getBoolean("currentaccount", false);
        return mCurrentaccount;
    }

    /**
     * Defaults to true for a key never written, unlike getCurrentaccount and getPhonenumber, which
     * default to false.
     */
    public boolean getAutologin() {
        mAutologin = mSharedPreferences.getBoolean(AUTO_LOGIN, true);
        return mAutologin;
    }

    /**
     * The literal "autologin" equals AUTO_LOGIN, so getAutologin reads back what this writes.
     */
    public void setFlagAutologin(boolean flag) {
        mEditor.putBoolean("autologin", flag);
        mEditor.commit();
    }

    /**
     * Reads "RememberPwd" with default true but stores it in mAutologin, the same field
     * getAutologin uses.
     */
    public boolean getRemember() {
        mAutologin = mSharedPreferences.getBoolean("RememberPwd", true);
        return mAutologin;
    }

    public boolean getPhonenumber() {
        mPhonenumber = mSharedPreferences.getBoolean(PHONE_NUMBER, false);
        return mPhonenumber;
    }

    public boolean getAutoupdate() {
        mAutoupdate = mSharedPreferences.getBoolean(AUTO_UPDATE, true);
        return mAutoupdate;
    }

    public void setInform(boolean flag) {
        mEditor.putBoolean(INFORM, flag);
        mEditor.commit();
    }

    public boolean getInform() {
        mInform = mSharedPreferences.getBoolean(INFORM, true);
        return mInform;
    }

    public void setThemeChange(String change) {
        mEditor.putString(THEME_CHANGE, change);
        mEditor.commit();
    }

    public String getThemeChange() {
        String s = mSharedPreferences.getString(THEME_CHANGE, "");
        return s;
    }

    public void setThemeName(String nameString) {
        mEditor.putString(THEME_NAME, nameString);
        mEditor.commit();
    }

    public String getThemeName() {
        return mSharedPreferences.getString(THEME_NAME, "");
    }

    public boolean getBoolean(String name) {
        return mSharedPreferences.getBoolean(name, false);
    }

    public String getString(String name) {
        return mSharedPreferences.getString(name, "");
    }

    /**
     * Returns -1 for a missing key; getDataInt differs only by returning 0.
     */
    public int getInt(String name) {
        return mSharedPreferences.getInt(name, -1);
    }

    public int getDataInt(String name) {

        return mSharedPreferences.getInt(name, 0);

    }

    public boolean getFlagFirstLogin() {
        mFlagFirstLogin = mSharedPreferences.getBoolean(FIRST_LOGIN, true);
        return mFlagFirstLogin;
    }

    public void setFlagFirstLogin(boolean flag) {
        mEditor.putBoolean(FIRST_LOGIN, flag);
        mEditor.commit();
    }

    public void putBoolean(String name, boolean b) {
        mEditor.putBoolean(name, b);
        mEditor.commit();
    }

    public void putString(String name, String str) {
        mEditor.putString(name, str);
        mEditor.commit();
    }

    public void putInt(String name, int n) {
        mEditor.putInt(name, n);
        mEditor.commit();
    }

    /**
     * Days are kept as yyyy-MM-dd text in the default time zone, and both strings are parsed back,
     * so each calendar holds midnight of its day and only whole days are compared. First call
     * ever: today is stored and true returned. Stored day equals today: false. Stored day earlier,
     * say yesterday: today is stored and true returned, so a second call that day gives false.
     * Stored day later than today, as after the clock was set back: false, and the stored day is
     * kept.
     */
    public boolean checkExceedDay() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        System.out.println(date);
        String fileDate = mSharedPreferences.getString("date", null);
        if (fileDate == null) { // 第一次进入应用
            System.out.println("fileDate = null date : " + date);
            mEditor.putString("date", date);
            mEditor.commit();
            mExceedDay = true;
        } else {
            Calendar fileDateCalendar = Calendar.getInstance();
            Calendar dateCalendar = Calendar.getInstance();
            try {
                fileDateCalendar.setTime(sDateFormat.parse(fileDate));
                dateCalendar.setTime(sDateFormat.parse(date));
            } catch (ParseException e) {
                System.err.println("格式不正确");
            }
            int result = fileDateCalendar.compareTo(dateCalendar);
            if (result == 0) {
                mExceedDay = false;
                System.out.println("fileDateCalendar相等dateCalendar");
            } else if (result < 0) {
                mEditor.putString("date", date);
                mEditor.commit();
                mExceedDay = true;
                System.out.println("fileDateCalendar小于dateCalendar");
            } else if (result > 0) {
                mExceedDay = false;
                System.out.println("fileDateCalendar大于dateCalendar");
            }
        }
        return mExceedDay;
    }
}
