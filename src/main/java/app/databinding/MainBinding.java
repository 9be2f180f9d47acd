/*
 * Concrete binding for a layout whose root is a FrameLayout with seven id-located child views and
 * one settable Context. The public constructor maps the views into an eight-slot array, passes
 * them to the superclass, clears the root tag and schedules a first pass. Nothing is observed, and
 * executeBindings only clears the dirty flags, so this binding never writes to a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;

public class MainBinding extends MainActivityBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Maps each view id to its slot in the bindings array; slot 0 is the root, so the ids fill
		// slots 1 to 7.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.rootView, 1);
		sViewsWithIds.put(R.id.rootViewWithoutTabBar, 2);
		sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.imageBackground, 3);
		sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.viewPager, 4);
		sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.tabBarLayout, 5);
		sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.tabBar, 6);
		sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.initialDialogsView, 7);
	}
	// views
	@NonNull
	private final android.widget.FrameLayout rootFrame;

	public MainBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// The 8 is the array size: the root plus the seven ids above.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	private MainBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[3]
			, (com.galvibex.android.app.view.InitialDialogsView) bindings[7]
			, (android.widget.LinearLayout) bindings[1]
			, (android.widget.RelativeLayout) bindings[2]
			, (com.galvibex.android.app.view.TabBar) bindings[6]
			, (android.widget.FrameLayout) bindings[5]
			, (com.galvibex.android.app.view.NoScrollableViewPager) bindings[4]
			);
		this.rootFrame = (android.widget.FrameLayout) bindings[0];
		// Clears the tag the library used to find the root during mapping.
		this.rootFrame.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Replaces the all-ones initial value with bit 0x2 alone, so hasPendingBindings
				// reports true until executeBindings runs.
				mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (BR.context == variableId) {
			setContext((android.content.Context) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setContext(@Nullable android.content.Context context) {
		// Stores the context without setting a dirty bit or requesting a rebind.
		this.mContext = context;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object  , int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
