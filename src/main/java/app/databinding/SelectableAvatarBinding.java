/*
 * Base type for a selectable avatar layout. It keeps the avatar image and check image views, set
 * once at construction. It also keeps two variables, an Avatar and a View, which AvatarBindingImpl
 * fills through setVariable.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.model.Avatar;
import com.galvibex.android.app.view.BezelImageView;

public abstract class SelectableAvatarBinding extends ViewDataBinding {
    @Bindable
    protected Avatar avatar;
    /**
     * Holds the View passed under BR.view, and stays null until set.
     */
    @Bindable
    protected View selectedView;
    @NonNull
    public final BezelImageView avatarImage;
    @NonNull
    public final ImageView checkImage;


    protected SelectableAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BezelImageView avatarImage
        , ImageView checkImage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.checkImage = checkImage;
    }

}
