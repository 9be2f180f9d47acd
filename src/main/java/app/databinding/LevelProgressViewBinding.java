/*
 * Holds the four child views of the level-progress layout as public final fields, assigned once by
 * the protected constructor that a concrete subclass calls with views it has already found.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.view.LevelProgressView;

public abstract class LevelProgressViewBinding extends ViewDataBinding {

    @NonNull
    public final LevelProgressView levelProgress;
    @NonNull
    public final TextView unlockTitle;
    @NonNull
    public final TextView xpText;
    @NonNull
    public final TextView yourLevelText;

    /**
     * No bindable variables are declared, so the subclass binds nothing beyond locating these
     * views.
     */
    protected LevelProgressViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LevelProgressView levelProgress, TextView unlockTitle, TextView xpText,
            TextView yourLevelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.levelProgress = levelProgress;
        this.unlockTitle = unlockTitle;
        this.xpText = xpText;
        this.yourLevelText = yourLevelText;
    }

}
