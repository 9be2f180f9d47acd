/*
 * Asks the in-app review API for a review flow and launches it on the given activity once the
 * request finishes successfully.
 */
package app.ads

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class InAppReview {

    companion object {
        private fun onReviewFlowComplete(
            manager: ReviewManager,
            activity: Activity,
            request: Task<*>
        ) {
            try {
                // An unsuccessful task is silently ignored. Any exception from reading the result,
                // casting it or launching the flow is caught and printed, so requestReview's
                // caller never sees it.
                if (request.isSuccessful) {
                    manager.launchReviewFlow(activity, request.result as ReviewInfo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun requestReview(activity: Activity) {
            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                onReviewFlowComplete(manager, activity, task)
            }
        }
    }
}
