package playstore;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Play Store's in-app review card, which Play In-App Review's launchReviewFlow
 * opens over the app (see com.google.android.play.core.review.ReviewManagerFactory). It shows
 * nothing and closes at once, as a player who dismisses the card.
 */
public final class ReviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
