package com.lanreza.vidmate.dex.ut.parser.stamp;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One set of sign functions: the JS that deciphers a stream's signature (signFunCode, function
 * signFuncName) and the one that decodes its n parameter (decodeNFunCode, function speedFuncName),
 * for the player of one sts. cacheKey names the CacheForStamp that made it; tested turns true once
 * the functions are known to work.
 */
public final class Stamp {
    private final int cacheKey;
    private final String sts;
    private final String sourceUrl;
    private final String signFuncName;
    private final String speedFuncName;
    private final String signFunCode;
    private final String decodeNFunCode;
    private final String eTag;
    private final long updateTime;
    private final AtomicBoolean tested;

    public Stamp(int cacheKey, String sts, String sourceUrl, String signFuncName, String speedFuncName,
                 String signFunCode, String decodeNFunCode, String eTag, long updateTime) {
        this(cacheKey, sts, sourceUrl, signFuncName, speedFuncName, signFunCode, decodeNFunCode, eTag, updateTime, false);
    }

    public Stamp(int cacheKey, String sts, String sourceUrl, String signFuncName, String speedFuncName,
                 String signFunCode, String decodeNFunCode, String eTag, long updateTime, boolean tested) {
        this.cacheKey = cacheKey;
        this.sts = sts;
        this.sourceUrl = sourceUrl;
        this.signFuncName = signFuncName;
        this.speedFuncName = speedFuncName;
        this.signFunCode = signFunCode;
        this.decodeNFunCode = decodeNFunCode;
        this.eTag = eTag;
        this.updateTime = updateTime;
        this.tested = new AtomicBoolean(tested);
    }

    /** The same functions, stamped with a new update time; tested is carried over. */
    @NonNull
    public Stamp copyWithUpdateTime(long updateTime) {
        return new Stamp(cacheKey, sts, sourceUrl, signFuncName, speedFuncName, signFunCode, decodeNFunCode, eTag, updateTime, tested.get());
    }

    public int getCacheKey() {
        return cacheKey;
    }

    public String getSts() {
        return sts;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getSignFuncName() {
        return signFuncName;
    }

    public String getSpeedFuncName() {
        return speedFuncName;
    }

    public String getSignFunCode() {
        return signFunCode;
    }

    public String getDecodeNFunCode() {
        return decodeNFunCode;
    }

    public String getETag() {
        return eTag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public AtomicBoolean getTested() {
        return tested;
    }
}
