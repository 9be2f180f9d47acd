package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play In-App Review's ReviewManager (see ReviewManagerFactory): the two calls of the
 * review flow that the app's InAppReview makes.
 */
public interface ReviewManager {
    /** Asks Play for a review flow; the task gives the ReviewInfo that launches it. */
    Task<ReviewInfo> requestReviewFlow();

    /** Shows the review flow over the activity; the task completes once it is launched. */
    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
