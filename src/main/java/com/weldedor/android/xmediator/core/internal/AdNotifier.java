package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.ShowError;

import org.jetbrains.annotations.NotNull;

/**
 * Notifies client about the state of the ad.
 */
public interface AdNotifier {

    /** When the ad view or ad itself is clicked  */
    void notifyClicked();

    /** When the ad is being shown */
    void notifyShown();

    /**
     * Called when the ad failed to show.
     *
     * @param error the show error
     */
    void notifyShowFailed(@NotNull ShowError error);

    /**
     * Called when the ad is closed.
     * */
    void notifyClosed();

    /** When the ad's tracking has ended. */
    void finish();

    /**
     * Called when the ad failed to make its impression.
     *
     * @param error the show error
     */
    void notifyError(@NotNull ShowError error);

    /** When the ad's impression was tracked. */
    void onImpressionTracked();

}
