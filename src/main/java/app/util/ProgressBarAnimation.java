/*
 * Animates a ProgressBar between two values by setting its progress on each animation frame.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {
    private ProgressBar progressBar;
    private float startValue;
    private float endValue;

    public ProgressBarAnimation(ProgressBar progressBar, float startValue, float endValue) {
        this.progressBar = progressBar;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transform) {
        super.applyTransformation(interpolatedTime, transform);
        // Linear interpolation between the two values: from 20 to 80 at interpolatedTime 0.5 gives
        // 50, and the int cast truncates, so 33.9 is set as 33.
        float value = startValue + (endValue - startValue) * interpolatedTime;

        progressBar.setProgress((int) value);
    }
}
