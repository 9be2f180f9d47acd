/*
 * Concrete binding for a card layout rooted at a FrameLayout with seven id-located children, with
 * a mining model and an anchor view as its variables. The constructor maps the views into an
 * eight-slot array and passes them to the superclass in that class's parameter order, not in slot
 * order. setVariable routes the model and view ids to setters that only store the values.
 * executeBindings writes nothing, so no view content comes from this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

public class MiningCardBinding extends MiningBinding2  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.card, 1);
		sViewsWithIds.put(com.facebook.R.id.image, 2);
		sViewsWithIds.put(butterknife.R.id.title, 3);
		sViewsWithIds.put(R.id.prizePool, 4);
		sViewsWithIds.put(R.id.prizePoolImage, 5);
		sViewsWithIds.put(R.id.timeToEnd, 6);
		sViewsWithIds.put(R.id.playBtn, 7);
	}

	public MiningCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	private MiningCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot order differs from argument order; for example, bindings[7], the playBtn id, is the
		// third argument.
		super(bindingComponent, root, 0
			, (androidx.cardview.widget.CardView) bindings[1]
			, (android.widget.ImageView) bindings[2]
			, (com.galvibex.android.app.view.button.ButtonView) bindings[7]
			, (android.widget.TextView) bindings[4]
			, (android.widget.ImageView) bindings[5]
			, (android.widget.FrameLayout) bindings[0]
			, (android.widget.TextView) bindings[6]
			, (android.widget.TextView) bindings[3]
			);
		this.container.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Overwrites the all-ones initializer with bit 0x4 alone, so hasPendingBindings
				// stays true until the first executeBindings.
				mDirtyFlags = 0x4L;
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
		// Returns false for any other id so the caller knows this layout has no such variable; a
		// value of the wrong type throws ClassCastException at the cast.
		boolean variableSet = true;
		if (BR.model == variableId) {
			setMining((com.galvibex.android.app.model.mining.Mining) variable);
		}
		else if (BR.view == variableId) {
			setAnchorView((android.view.View) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setMining(@Nullable com.galvibex.android.app.model.mining.Mining mining) {
		this.mining = mining;
	}
	public void setAnchorView(@Nullable android.view.View anchorView) {
		// The anchor view is kept in the superclass's contentView field.
		this.contentView = anchorView;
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
