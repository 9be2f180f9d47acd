package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import playstore.ReviewActivity;

/**
 * Stand-in for Play In-App Review (com.google.android.play:review), the members that the app's
 * InAppReview calls. The served library talks to the Play Store's review service only after it has
 * checked that the installed Play Store is signed with Google's own key, which no stand-in here
 * can be; so this replaces the library. The review flow is always granted, and launching it starts
 * the Play Store's review card, playstore.ReviewActivity, which shows nothing.
 */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(android.content.Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                activity.startActivity(new Intent(activity, ReviewActivity.class));
                return Tasks.forResult(null);
            }
        };
    }
}
