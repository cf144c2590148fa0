/*
 * Declares a contract that supplies a host string and a string-to-string map.
 */
package com.lanreza.vidmate.dex.ut.parser.stamp;

import java.util.Map;

public interface HostMethod {
    String getMainHost();

    Map<String, String> getSignInfo();
}
