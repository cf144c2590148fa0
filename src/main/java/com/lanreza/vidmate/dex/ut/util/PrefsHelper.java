/*
 * Static helpers that read, write and remove strings in a lazily opened "horfix_sp"
 * SharedPreferences file. Writes use apply, so they persist asynchronously. The class also holds a
 * small thread pool whose threads are named "ytb-ana-pref" plus the pool size at creation time.
 */
package com.lanreza.vidmate.dex.ut.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PrefsHelper {

    /**
     * Cached after the first open. It stays null, and opening is retried, while AppContext has no
     * context.
     */
    private static SharedPreferences prefs;

    /**
     * Core size 1 and maximum 2. With an unbounded LinkedBlockingQueue, extra tasks queue instead
     * of starting a second thread. Keep-alive is 0.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(1, 2,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Pool size is read before the new thread joins, so the first thread gets suffix 0.
            // Priority 10 equals Thread.MAX_PRIORITY.
            thread.setName("ytb-ana-pref" + ((ThreadPoolExecutor) executor).getPoolSize());
            thread.setPriority(10);
            return thread;
        }
    });

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = openPrefs("horfix_sp");
        }
        return prefs;
    }

    public static void remove(String key) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.remove(key);
        edit.apply();
    }

    public static SharedPreferences openPrefs(String prefsName) {
        Context mContext = AppContext.getContext();
        if (mContext == null) {
            Log.d("PreferencesHelper", "context can not be null");
            return null;
        } else {
            return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString2(String key) {
        String def = null;
        return getPrefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(key, value);
        edit.apply();
    }
}
