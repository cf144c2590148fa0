/*
 * Lets a class expose its operations in a map keyed by string.
 */
package com.lanreza.vidmate.dex.ut.operation;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface OperationMapProvider {
    @NotNull
    Map<String, Operation> getOperationMap();
}
