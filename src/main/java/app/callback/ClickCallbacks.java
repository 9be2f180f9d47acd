package app.callback;

import android.view.View;

/**
 * A click listener that hands each click on to a binding, with the id of the bound view's
 * callback, so one binding can serve several clickable views.
 */
public final class ClickCallbacks implements View.OnClickListener {
    private final ClickCallback callback;
    private final int sourceId;

    public ClickCallbacks(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onCallbackClick(sourceId, view);
    }

    public interface ClickCallback {
        void onCallbackClick(int sourceId, View callbackView);
    }
}
