/*
 * Binds the edit-profile layout. The static map gives each view with an id a slot, mapBindings
 * fills a 16-slot array from the inflated tree, and the private constructor hands those slots to
 * the base class and keeps slot 0, the root LinearLayout. The one variable, context, is stored
 * without scheduling a rebind, and executeBindings only clears the dirty flags, so the views keep
 * what the layout itself sets.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

public class EditProfileBindingImpl extends EditProfileBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 sets every bit, so hasPendingBindings reports true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

	@NonNull
	private final LinearLayout mEditLayout;

    static {
        sIncludes = null;
        // Keys are view ids and values are slots 1 to 15; slot 0 is the root, which needs no
        // entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backBtn, 1);
        sViewsWithIds.put(R.id.avatar, 2);
        sViewsWithIds.put(R.id.addPhoto, 3);
        sViewsWithIds.put(R.id.nameHeader, 4);
        sViewsWithIds.put(R.id.nicknameHeader, 5);
        sViewsWithIds.put(R.id.nameLabel, 6);
        sViewsWithIds.put(org.prebid.mobile.core.R.id.name, 7);
        sViewsWithIds.put(R.id.surnameLabel, 8);
        sViewsWithIds.put(R.id.surname, 9);
        sViewsWithIds.put(R.id.nicknameLabel, 10);
        sViewsWithIds.put(R.id.nickname, 11);
        sViewsWithIds.put(R.id.emailLayout, 12);
        sViewsWithIds.put(com.ironsource.sdk.mediation.R.id.email, 13);
        sViewsWithIds.put(R.id.btnChangePassword, 14);
        sViewsWithIds.put(R.id.save, 15);
    }

    public EditProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count: the root plus the fifteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only flag set here, and executeBindings clears it without reading it.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void setContext(@Nullable Context context) {
        this.context = context;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.context is handled, and a value that is not a Context throws ClassCastException
        // at the cast; any other id leaves variableSet false.
        if (BR.context == variableId) {
            setContext((android.content.Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private EditProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order. For
        // example, addPhoto's slot 3 goes first and backBtn's slot 1 goes third.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.galvibex.android.app.view.BezelImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (com.galvibex.android.app.view.button.ButtonView) bindings[15]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        this.mEditLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root; setRootTag then stores this
        // binding on the root so DataBindingUtil.getBinding can return it.
        this.mEditLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
