/*
 * Contract for a producer of Stamp data: shouldStart decides whether a run can happen, and start
 * performs it using the given wrappers, an optional user agent and an optional request.
 */
package com.lanreza.vidmate.dex.ut.parser.stamp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanreza.vidmate.dex.ut.wrap.LogWrapper;
import com.lanreza.vidmate.dex.ut.wrap.RequestWrapper;

public interface AnalyseStamp extends MediaUpdate {
    String getTag();

    boolean shouldStart(@Nullable StampRequest stampRequest);

    void start(@NonNull RequestWrapper requestWrapper, @NonNull LogWrapper logWrapper, @Nullable String userAgent, @Nullable StampRequest stampRequest);
}
