/*
 * Wraps Android SharedPreferences to read and write small flags and strings in private preference
 * files. Each instance opens one file when it is built, either the first-use record or a file the
 * caller names, and keeps that file's SharedPreferences and one Editor for readBooleanPreference
 * and saveBooleanPreference. The shortcut and string helpers reopen a file by name on each call
 * through the stored Context. Every write uses commit, which saves to disk before returning.
 */
package cn.zalveTo.application.winclass.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    /**
     * FIRST_USED_FILENAME and CURRENT_USER are file names passed to getSharedPreferences, while
     * the KEY_ constants are keys inside a file.
     */
    public static String FIRST_USED_FILENAME = "firstUseRecord";//第一次登陆记录文件
    public static String CURRENT_USER = "currUserRecord";//当前登录用户
    public static String KEY_LISTEN_FIRST_USED_IS = "firstDoMutipListen";//第一次使用多项选择
    public static String KEY_CHOOSE_FIRST_USED_IS = "firstUsedChooseTips";//第一次使用题库
    public static String KEY_INSTALL_SHORTCUT_FIRST_IS = "firstInstallShortCut";//是否显示 桌面图标提示
    /**
     * Created once in the constructor and reused, so each saveBooleanPreference call on this
     * instance writes to the file chosen at construction.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private Context context;

    
    public SharedPreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(FIRST_USED_FILENAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        this.context = context;
    }
    public SharedPreferenceUtil(Context context, String strFileName) {
        preferences = context.getSharedPreferences(strFileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
        this.context = context;
    }

    public boolean readBooleanPreference(String key){
        // A missing key reads as true, so a first-use flag counts as set until false has been
        // saved for it.
        return preferences.getBoolean(key, true);
    }
    
    public void saveBooleanPreference(String key,boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public boolean readBooleanInstallShortCut(String key){
        // Always reads the first-use file, whatever file this instance was built with.
        SharedPreferences preferences = context.getSharedPreferences(FIRST_USED_FILENAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, true);
    }
    
    public void saveBooleanInstallShortCut(String key,boolean value){
        SharedPreferences preferences = context.getSharedPreferences(FIRST_USED_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor  ed=preferences.edit();
        ed.putBoolean(key, value);
        ed.commit();
    }
    
    public  String readDefaultUserStringPreference(String StrFileName,String key){
        SharedPreferences preferences = context.getSharedPreferences(StrFileName, Context.MODE_PRIVATE);
        // Returns "-1" when the key is absent from the named file.
        return preferences.getString(key, "-1");
    }
  
    public void saveStringPreference(String key,boolean value){
        SharedPreferences preferences = context.getSharedPreferences(FIRST_USED_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor   ed = preferences.edit();
        ed.putBoolean(key, value);
        ed.commit();
    }
    
    
}
