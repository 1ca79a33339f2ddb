/*
 * Reads and writes int and boolean settings in the private shared-preferences file otr_new_file.
 * Each call fetches the preferences from the Context it is given, so the helper keeps no state of
 * its own. Saves use commit, which writes synchronously before returning. Loads return defValue
 * when the key is absent.
 */
package com.utils.webdma;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    public void saveInt(Context context, String name, int value) {
        SharedPreferences pref = context.getSharedPreferences("otr_new_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public void saveBoolean(Context context, String name, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("otr_new_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    public int loadInt(Context context, String name, int defValue) {
        SharedPreferences pref = context.getSharedPreferences("otr_new_file", Context.MODE_PRIVATE);
        return pref.getInt(name, defValue);
    }

    public boolean loadBoolean(Context context, String name, boolean defValue) {
        SharedPreferences pref = context.getSharedPreferences("otr_new_file", Context.MODE_PRIVATE);
        return pref.getBoolean(name, defValue);
    }

}
