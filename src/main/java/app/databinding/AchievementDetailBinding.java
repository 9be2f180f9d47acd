/*
 * Binds the achievement detail layout. The public constructor lets mapBindings collect eight views
 * from the inflated tree. The private constructor passes seven of them to the superclass by
 * position and keeps the root LinearLayout itself. No variable or observable field drives any
 * view, so executeBindings only clears the dirty flags that invalidateAll sets and that
 * hasPendingBindings reads; all three synchronize on the binding object.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.BackActionBarView;

public class AchievementDetailBinding extends AchievementBinding {

    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is not listed; it is read
     * below as the root LinearLayout.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    static {
        VIEW_IDS.put(R.id.actionBar, 1);
        VIEW_IDS.put(com.galvibex.android.app.solitaire.R.id.achievementImage, 2);
        VIEW_IDS.put(com.galvibex.android.app.solitaire.R.id.achievemenTitle, 3);
        VIEW_IDS.put(com.galvibex.android.app.solitaire.R.id.subtitle, 4);
        VIEW_IDS.put(com.galvibex.android.app.solitaire.R.id.progress, 5);
        VIEW_IDS.put(com.galvibex.android.app.solitaire.R.id.progressText, 6);
        VIEW_IDS.put(com.galvibex.android.app.solitaire.R.id.reward, 7);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll call replaces the value with 1.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final LinearLayout rootLayout;

    public AchievementDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 8 covers slots 0 to 7, and 7 is the highest index in VIEW_IDS; a view
        // added at index 8 needs this count raised with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private AchievementDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go to the superclass by position, so each slot index here must match VIEW_IDS:
        // achievemenTitle is registered at 3, and bindings[3] is passed as the first TextView.
        super(bindingComponent
                , root
                , 0
                , (TextView) bindings[3]
                , (ImageView) bindings[2]
                , (BackActionBarView) bindings[1]
                , (ProgressBar) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
        );

        rootLayout = (LinearLayout) bindings[0];
        // Clears rootLayout's tag; setRootTag then attaches this binding to the root view passed
        // in.
        rootLayout.setTag(null);

        setRootTag(root);

        // Sets the dirty flag and schedules a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports it as set without storing the value, so callers
        // never get false from this method.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the superclass is 0, so no observable is tracked and no
        // change is ever reported as needing a rebind.
        return false;
    }

}
