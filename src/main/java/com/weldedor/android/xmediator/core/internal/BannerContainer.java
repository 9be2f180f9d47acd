package com.weldedor.android.xmediator.core.internal;

import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Abstraction that leaks the view that we need to set content to.
 */
public interface BannerContainer {

    /**
     * A ViewGroup is exposed directly, so callers can add or remove children outside setContent.
     */
    ViewGroup getView();

    BannerContent getContent();

    void setContent(@NotNull View content);

    /**
     * Destroys all the resources needed for the container to work.
     */
    void destroy();

}
