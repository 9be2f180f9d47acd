/*
 * Builds reward-flight animation JSON through TicketAnimator's three entry points and parses each
 * string with Lottie to count its layers. A successful parse shows the string is a composition
 * Lottie accepts, and the layer count checks one layer per item up to the cap.
 */
package com.galvibex.android.app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.galvibex.android.app.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reward flight is a composition Lottie can play: one flying item per ticket or coin, at most ten. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketAnimatorTest {

    @Before
    public void setUp() {
        // The plain Application from @Config doesn't set AppController's context, so it is set
        // here before any animation is built.
        AppController.Companion.setAppContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Parses synchronously with a null cache key. A failed parse leaves getValue() null, which the
     * assertion turns into a test failure.
     */
    private LottieComposition parse(String json) {
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(json, null).getValue();
        assertNotNull(composition);
        return composition;
    }

    @Test
    public void rewardFlightsAreLottieCompositions() {
        // The same start and end arrays go to every call, so only the count changes between cases.
        int[] start = {100, 900};
        int[] end = {40, 60};

        // 3 tickets give 3 layers. buildCashAnimation with 250 gives 10, the cap. A count of 0
        // still yields parseable JSON, with no layers.
        assertEquals(3, parse(TicketAnimator.INSTANCE.createTicketAnimation(3, null, start, end)).getLayers().size());
        assertEquals(10, parse(TicketAnimator.INSTANCE.buildCashAnimation(250, null, start, end)).getLayers().size());
        assertEquals(0, parse(TicketAnimator.INSTANCE.createAnimationJson(0, null, start, end)).getLayers().size());
    }
}
