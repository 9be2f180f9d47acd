/*
 * Abstract data-binding base that holds two bindable variables, an Avatar and a View, for
 * subclasses to set; it declares no views or setters.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarItemBinding extends ViewDataBinding {

	@Bindable
	protected com.galvibex.android.app.model.Avatar mAvatar;
	@Bindable
	protected android.view.View mItemView;

	protected AvatarItemBinding(Object _bindingComponent, View _root, int _localFieldCount
		) {
		super(_bindingComponent, _root, _localFieldCount);
	}
}
