package com.lanreza.vidmate.dex.ut.parser.stamp;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanreza.vidmate.dex.ut.Analytics;
import com.lanreza.vidmate.dex.ut.util.AppContext;
import com.lanreza.vidmate.dex.ut.util.Logger;
import com.lanreza.vidmate.dex.ut.util.UserAgent;
import com.lanreza.vidmate.repo.ut.support.UtProvider;

import java.util.Collections;
import java.util.Map;

/**
 * The sign functions of the player: kept in a CacheForStamp and fetched by a SerAnalyseStamp from
 * the sign server that the host's sign info names. One helper serves one host provider, so a new
 * init of the plug-in gets a new helper, which loads the stamps cached on the device again.
 */
public final class StampHelper implements StampCallbck {
    private static final String TAG = "StampHelper";
    private static volatile StampHelper instance;

    private final UtProvider provider;
    private final HostMethod hostMethod;
    private final CacheForStamp cache;
    private final AnalyseStamp analyser;
    /** The sts that a fetched Stamp is kept as preferred for. */
    private volatile String preferredSts = "";

    private StampHelper(@NonNull UtProvider provider) {
        this.provider = provider;
        this.hostMethod = new HostMethod() {
            @Override
            public String getMainHost() {
                return provider.getMainHost();
            }

            @Override
            public Map<String, String> getSignInfo() {
                return provider.getSignInfo();
            }
        };
        this.cache = new CacheForStamp(1, "service_", true);
        this.analyser = new SerAnalyseStamp(cache, hostMethod, this);
    }

    @NonNull
    public static synchronized StampHelper getInstance() {
        UtProvider provider = Analytics.EventTracker.INSTANCE.providerWrapper();
        StampHelper helper = instance;
        if (helper == null || helper.provider != provider) {
            helper = new StampHelper(provider);
            instance = helper;
        }
        return helper;
    }

    @Nullable
    public Stamp getPreferredSignData() {
        return cache.getPreferredSignData();
    }

    @Nullable
    public Stamp getMatchedSignData(@NonNull String sts) {
        return cache.getMatchedSignData(sts);
    }

    /**
     * Asks the sign server for the functions of sts, whose player is baseJsUrl, unless they are
     * cached. A preferred one becomes the preferred Stamp once fetched. An async fetch runs on its
     * own thread; otherwise this returns when the fetch is done.
     */
    public void feedStsAndBaseJsUrl(@NonNull String sts, @Nullable String baseJsUrl, boolean preferred, boolean async) {
        if (preferred) {
            preferredSts = sts;
        }
        if (getMatchedSignData(sts) != null) {
            return;
        }
        final StampRequest request = new StampRequest(sts, TextUtils.isEmpty(baseJsUrl) ? null : baseJsUrl);
        if (async) {
            new Thread(() -> fetch(request), TAG).start();
        } else {
            fetch(request);
        }
    }

    private synchronized void fetch(@NonNull StampRequest request) {
        String sts = request.getSts();
        if (sts != null && getMatchedSignData(sts) != null) {
            return;
        }
        if (analyser.shouldStart(request)) {
            analyser.start(Analytics.EventTracker.INSTANCE.requestWrapper(), Analytics.EventTracker.INSTANCE.logWrapper(),
                    UserAgent.getUserAgent(), request);
        }
    }

    /** The video the sign functions are checked against. */
    public void updateVideoId(@NonNull String videoId) {
        analyser.updateId(videoId);
    }

    @Nullable
    public String getMainHost() {
        return hostMethod.getMainHost();
    }

    @NonNull
    public Map<String, String> getSignInfo() {
        Map<String, String> signInfo = hostMethod.getSignInfo();
        return signInfo != null ? signInfo : Collections.emptyMap();
    }

    @NonNull
    @Override
    public String getAppVersionName() {
        Context context = AppContext.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean isPreferredSts(@NonNull String sts) {
        return sts.equals(preferredSts);
    }

    @Override
    public void onNetworkError(int errorCode, int responseCode) {
        Logger.tag(TAG).warn("sign network error: %s, response code: %s", errorCode, responseCode);
    }

    @Override
    public void onParseError(int errorCode, long responseLength, int status) {
        Logger.tag(TAG).warn("sign parse error: %s, length: %s, status: %s", errorCode, responseLength, status);
    }

    @Override
    public void onStart() {
        Logger.tag(TAG).debug("sign fetch start, video: %s", analyser.getId());
    }

    @Override
    public void onSuccess(@NonNull Stamp signData, long responseLength, int status) {
        Logger.tag(TAG).debug("sign fetched, sts: %s, status: %s", signData.getSts(), status);
    }
}
