/*
 * Supplies a set of adapter signatures, declared never to be null.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface AdapterSource {
    @NotNull
    Set<AdapterSignature> getAdapterSignatures();
}
