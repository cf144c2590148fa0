/*
 * Holds Stamp sign data for one cache id, both in memory and on disk. In memory, entries are keyed
 * by sts. On disk, a single preferred entry lives in a SharedPreferences file named from the given
 * prefix plus "sign.cache". The constructor restores the preferred entry from disk, and can
 * optionally migrate it from the unprefixed file. saveSignFunc adds entries to the map and decides
 * whether to replace and persist the preferred one. markIsValid promotes a matching entry to
 * tested. Map accesses outside the constructor lock on the map itself, while preferredSignData is
 * read and written without a lock.
 */
package com.lanreza.vidmate.dex.ut.parser.stamp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanreza.vidmate.dex.ut.util.AppContext;
import com.lanreza.vidmate.dex.ut.util.Logger;

import java.util.HashMap;

public class CacheForStamp {
    private static final String FILE_SIGN_CACHE = "sign.cache";
    private static final String KEY_DECODE_N = "k_decode_n";
    private static final String KEY_E_TAG = "k_e_tag";
    private static final String KEY_SIGN = "k_sign";
    private static final String KEY_SIGN_FUNC_NAME = "sign_func_name";
    private static final String KEY_SOURCE = "k_source";
    private static final String KEY_SPEED_FUNC_NAME = "speed_func_name";
    private static final String KEY_STS = "k_sts";
    private static final String KEY_TESTED = "k_tested";
    private static final String KEY_UPDATE_TIME = "k_time";
    /**
     * Maps sts to Stamp. Every access after construction synchronizes on this map, as
     * GuardedBy("self") records.
     */
    @GuardedBy("self")
    private final HashMap<String, Stamp> cachedSignData = new HashMap<>();
    /**
     * Cache key. saveSignFunc stores a Stamp directly only when its getCacheKey equals this value.
     */
    public final int id;
    @NonNull
    private final SharedPreferences mPreferences;
    /**
     * The one entry mirrored in preferences. It is null when nothing valid was loaded, or after
     * clearSignFunc.
     */
    @Nullable
    private Stamp preferredSignData;

    public CacheForStamp(int key, @NonNull String name, boolean enableMigration) {
        this.id = key;
        Context appContext = AppContext.getContext();
        // The prefix is placed before "sign.cache", so different names get separate files. Mode 0
        // is private.
        this.mPreferences = appContext.getSharedPreferences(name + FILE_SIGN_CACHE, 0);
        // A loaded entry is also put into the map, so getMatchedSignData can find it by its sts.
        Stamp parsed = loadValidSignData(this.mPreferences, key, false);
        if (parsed != null) {
            this.preferredSignData = parsed;
            this.cachedSignData.put(parsed.getSts(), parsed);
        } else if (enableMigration) {
            // Fall back to the shared, unprefixed cache file
            SharedPreferences preferences = appContext.getSharedPreferences(FILE_SIGN_CACHE, 0);
            // Migration turns the name check on. The migrated entry becomes preferred in memory
            // only and is not written into the prefixed file here.
            parsed = loadValidSignData(preferences, key, true);
            if (parsed != null) {
                this.preferredSignData = parsed;
                this.cachedSignData.put(parsed.getSts(), parsed);
            }
        }
    }

    /**
     * Rebuilds a Stamp from stored values. It returns null unless both function names, sts, sign
     * code and decode code are all non-empty. The decode code must also contain a space followed
     * by the speed function name; for example, speed name "ab" requires " ab" somewhere in the
     * decode code. With checkSignName, the sign code must likewise contain a space plus the sign
     * function name.
     */
    @Nullable
    private static Stamp loadValidSignData(@NonNull SharedPreferences prefs, int id, boolean checkSignName) {
        String signFuncName = prefs.getString(KEY_SIGN_FUNC_NAME, "");
        String speedFuncName = prefs.getString(KEY_SPEED_FUNC_NAME, "");
        if (TextUtils.isEmpty(signFuncName) || TextUtils.isEmpty(speedFuncName)) {
            return null;
        }
        String signFun = prefs.getString(KEY_SIGN, "");
        String decodeNFun = prefs.getString(KEY_DECODE_N, "");
        String sourceUrl = prefs.getString(KEY_SOURCE, "");
        String sts = prefs.getString(KEY_STS, "");
        String eTag = prefs.getString(KEY_E_TAG, "");
        // A missing tested flag defaults to false and a missing update time to 0.
        boolean tested = prefs.getBoolean(KEY_TESTED, false);
        long updateTime = prefs.getLong(KEY_UPDATE_TIME, 0);
        if (TextUtils.isEmpty(sts) || TextUtils.isEmpty(signFun) || TextUtils.isEmpty(decodeNFun)) {
            return null;
        } else if (checkSignName && !signFun.contains(" " + signFuncName)) {
            return null;
        } else {
            if (decodeNFun.contains(" " + speedFuncName)) {
                return new Stamp(id, sts, sourceUrl, signFuncName, speedFuncName, signFun, decodeNFun, eTag, updateTime, tested);
            }
            return null;
        }
    }

    /**
     * Blanks the stored fields and the preferred pointer, so the next loadValidSignData on this
     * file returns null. Map entries remain, so getMatchedSignData can still return them.
     */
    public void clearSignFunc() {
        this.preferredSignData = null;
        SharedPreferences.Editor edit = this.mPreferences.edit();
        edit.putString(KEY_SIGN_FUNC_NAME, "");
        edit.putString(KEY_SPEED_FUNC_NAME, "");
        edit.putString(KEY_SIGN, "");
        edit.putString(KEY_DECODE_N, "");
        edit.putString(KEY_SOURCE, "");
        edit.putString(KEY_STS, "");
        edit.putString(KEY_E_TAG, "");
        edit.putBoolean(KEY_TESTED, false);
        edit.putLong(KEY_UPDATE_TIME, 0);
        edit.apply();
    }

    /**
     * Returns null when no entry has this sts. The lock keeps the read consistent with concurrent
     * saveSignFunc puts.
     */
    public Stamp getMatchedSignData(@NonNull String sts) {
        Stamp stamp;
        synchronized (this.cachedSignData) {
            stamp = this.cachedSignData.get(sts);
        }
        return stamp;
    }

    @Nullable
    public Stamp getPreferredSignData() {
        return this.preferredSignData;
    }

    /**
     * The entry must exist, be untested, and have getSignFunCode equal to signMd5. compareAndSet
     * on the tested flag lets only one caller flip it. The entry is persisted only if it shares
     * its sts with the preferred entry; isTested=true then forces the write.
     */
    public void markIsValid(@NonNull String sts, @NonNull String signMd5) {
        Stamp input = getMatchedSignData(sts);
        if (input != null && !input.getTested().get() && input.getSignFunCode().equals(signMd5) && input.getTested().compareAndSet(false, true)) {
            Stamp cache = this.preferredSignData;
            if (cache != null && cache.getSts().equals(input.getSts())) {
                saveSignFunc(input, true, true, "SignCache");
            }
        }
    }

    /**
     * Stamps carrying this cache id are put into the map. A Stamp from another id is swapped for
     * this cache's own entry with the same sts, and the call returns early when there is none.
     */
    public void saveSignFunc(@NonNull Stamp signData, boolean asPreferred, boolean isTested, @NonNull String from) {
        String sts = signData.getSts();
        if (signData.getCacheKey() == this.id) {
            synchronized (this.cachedSignData) {
                this.cachedSignData.put(sts, signData);
            }
        } else if (signData.getCacheKey() != this.id) {
            synchronized (this.cachedSignData) {
                Stamp matched = this.cachedSignData.get(sts);
                if (matched == null) {
                    return;
                }
                signData = matched;
            }
        }
        Logger.tag(from).debug("saveSignFunc id: %s, sts: %s, eTag: %s, asPreferred: %s, forceApply: %s", this.id, signData.getSts(), signData.getETag(), asPreferred, isTested);
        Stamp preferred = this.preferredSignData;
        // Writes when isTested is true. Otherwise it writes only if asPreferred is set or no
        // preferred entry exists, and the data also differs from the preferred entry in sts, code,
        // names, eTag or tested flag. Example: asPreferred=true with identical data skips the
        // write; asPreferred=false with a preferred entry present never writes.
        if ((isTested || asPreferred || preferred == null) && (isTested || preferred == null || !(preferred.getSts().equals(sts) && preferred.getSignFunCode().equals(signData.getSignFunCode()) && preferred.getDecodeNFunCode().equals(signData.getDecodeNFunCode()) && preferred.getSignFuncName().equals(signData.getSignFuncName()) && preferred.getSpeedFuncName().equals(signData.getSpeedFuncName()) && preferred.getETag().equals(signData.getETag()) && preferred.getTested().get() == signData.getTested().get()))) {
            // Memory is updated before apply, which writes to disk asynchronously, so
            // getPreferredSignData reflects the change at once.
            this.preferredSignData = signData;
            SharedPreferences.Editor edit = this.mPreferences.edit();
            edit.putString(KEY_SIGN_FUNC_NAME, signData.getSignFuncName());
            edit.putString(KEY_SPEED_FUNC_NAME, signData.getSpeedFuncName());
            edit.putString(KEY_SIGN, signData.getSignFunCode());
            edit.putString(KEY_DECODE_N, signData.getDecodeNFunCode());
            edit.putString(KEY_SOURCE, signData.getSourceUrl());
            // The local sts is stored here. It equals signData.getSts() in both branches above,
            // because a swapped-in entry was looked up by that sts.
            edit.putString(KEY_STS, sts);
            edit.putString(KEY_E_TAG, signData.getETag());
            edit.putBoolean(KEY_TESTED, signData.getTested().get());
            edit.putLong(KEY_UPDATE_TIME, signData.getUpdateTime());
            edit.apply();
            Logger.tag(from).debug("saveSignFunc apply id: %s, sts: %s, eTag: %s", this.id, sts, signData.getETag());
        }
    }
}
