/*
 * Static table that pairs each adapter key with the Java package names belonging to it, exposed
 * through the AdapterSource interface. The set is built once when the class is initialized, and
 * getAdapterSignatures hands back that same shared object on every call. Every instance and caller
 * therefore sees identical contents, kept in declaration order by SetsKt.setOf.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class AdapterPackageRegistry implements AdapterSource {
    /**
     * Holds 28 entries. Most keys carry one package name and some carry two or three. The last
     * entry lists the package root this class itself lives under. The field stays public and
     * readable from Java even though it is marked deprecated, and getAdapterSignatures is the
     * interface route to the same set. Because it is a set, two entries that compare equal under
     * AdapterSignature.equals would collapse into one.
     */
    @Deprecated
    @NotNull
    public static final Set<AdapterSignature> signatures = SetsKt.setOf(new AdapterSignature[]{
            new AdapterSignature("adview", SetsKt.setOf("com.advg")),
            new AdapterSignature("applovin", SetsKt.setOf("com.applovin", "com.iab.omid.library.applovin")),
            new AdapterSignature("aps", SetsKt.setOf("com.amazon.device.ads")),
            new AdapterSignature("criteo", SetsKt.setOf("com.criteo.publisher")),
            new AdapterSignature("facebook", SetsKt.setOf("com.facebook.ads")),
            new AdapterSignature("fyber", SetsKt.setOf("com.fyber.inneractive.sdk", "com.iab.omid.library.fyber", "com.fyber.marketplace")),
            new AdapterSignature("fairbid", SetsKt.setOf("com.fyber")),
            new AdapterSignature("moloco", SetsKt.setOf("com.moloco.sdk")),
            new AdapterSignature("helium", SetsKt.setOf("com.chartboost.heliumsdk", "com.chartboost.mediation")),
            new AdapterSignature("chartboost", SetsKt.setOf("com.chartboost.sdk")),
            new AdapterSignature("adcolony", SetsKt.setOf("com.adcolony.sdk", "com.iab.omid.library.adcolony")),
            new AdapterSignature("google", SetsKt.setOf("com.google.android.gms.ads")),
            new AdapterSignature("hyprmx", SetsKt.setOf("com.hyprmx.android", "com.iab.omid.library.jungroup")),
            new AdapterSignature("tappx", SetsKt.setOf("com.tappx.sdk")),
            new AdapterSignature("prebidmobile", SetsKt.setOf("org.prebid.mobile", "com.drabenex.xmediator.mediation.prebid_mobile")),
            new AdapterSignature("inmobi", SetsKt.setOf("com.inmobi")),
            new AdapterSignature("ironsource", SetsKt.setOf("com.ironsource")),
            new AdapterSignature("mintegral", SetsKt.setOf("com.mbridge.msdk")),
            new AdapterSignature("ogury", SetsKt.setOf("com.ogury.core", "com.iab.omid.library.oguryco", "io.presage")),
            new AdapterSignature("pangle", SetsKt.setOf("com.bytedance", "com.bykv.vk.openvk", "com.apm.insight")),
            new AdapterSignature("richaudience", SetsKt.setOf("com.drabenex.xmediator.mediation.ra")),
            new AdapterSignature("stack", SetsKt.setOf("io.bidmachine", "com.explorestack")),
            new AdapterSignature("startio", SetsKt.setOf("com.startapp", "com.iab.omid.library.startio")),
            new AdapterSignature("unity", SetsKt.setOf("com.unity3d.ads", "com.unity3d.services", "com.unity3d.scar")),
            new AdapterSignature("yandex", SetsKt.setOf("com.yandex.mobile.ads", "com.monetization.ads")),
            new AdapterSignature("vungle", SetsKt.setOf("com.vungle.ads")),
            new AdapterSignature("pollfish", SetsKt.setOf("com.pollfish")),
            new AdapterSignature("xmediator", SetsKt.setOf("com.drabenex.xmediator", "com.drabenex.android.xmediator", "com.weldedor.android"))});

    @Override // com.weldedor.android.xmediator.core.internal.AdapterSource
    @NotNull
    public final Set<AdapterSignature> getAdapterSignatures() {
        // Returns the static field itself, not a new set per call.
        return signatures;
    }
}
