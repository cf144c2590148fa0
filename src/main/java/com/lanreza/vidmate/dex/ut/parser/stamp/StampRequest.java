package com.lanreza.vidmate.dex.ut.parser.stamp;

import androidx.annotation.Nullable;

/** What sign functions are asked for: the player's sts and the url of its base.js, either may be null. */
public final class StampRequest {
    @Nullable
    private final String sts;
    @Nullable
    private final String source;

    public StampRequest(@Nullable String sts, @Nullable String source) {
        this.sts = sts;
        this.source = source;
    }

    @Nullable
    public String getSts() {
        return sts;
    }

    @Nullable
    public String getSource() {
        return source;
    }
}
