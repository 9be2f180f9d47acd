/*
 * Holds typed references to an item layout's views (a LinearLayout root, two texts, an icon, a
 * badge, a container and a label) plus two bindable values, a Boolean and a View. It declares no
 * inflate method and no setters; subclasses fill the fields through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PlainItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView label;

    /**
     * A boxed Boolean, so besides true and false it can be null until set.
     */
    @Bindable
    protected Boolean mVisible;

    @Bindable
    protected View mView;

    protected PlainItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout root, TextView titleText, ImageView icon, ImageView badge, TextView subtitleText, FrameLayout container, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.titleText = titleText;
        this.icon = icon;
        this.badge = badge;
        this.subtitleText = subtitleText;
        this.container = container;
        this.label = label;
    }

}
