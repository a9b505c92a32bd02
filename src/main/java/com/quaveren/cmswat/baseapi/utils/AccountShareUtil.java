/*
 * Stores one name and password pair in a private preferences file; record overwrites both values
 * and get reads them back.
 */
package com.quaveren.cmswat.baseapi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the last account that logged in.
 */
public class AccountShareUtil {
    static final String FILE = "nd_account";

    /** {name, password}; both "" when nothing is stored. */
    public static String[] get(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return new String[]{sp.getString("name", ""), sp.getString("password", "")};
    }

    /**
     * apply saves in the background; passing null for either value removes that key, so get then
     * returns empty for it.
     */
    public static void record(Context context, String name, String password) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("name", name).putString("password", password).apply();
    }
}
