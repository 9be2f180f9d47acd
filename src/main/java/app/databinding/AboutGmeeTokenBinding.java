/*
 * Holds typed references to the four views of the fragment_about_gmee_token layout and an
 * Arc8PromoFragment variable for it. Subclasses supply setViewModel, and callers get an instance
 * through inflate, which hands the layout id to ViewDataBinding and gets back a binding whose
 * constructor fills the view fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;

import app.fragment.Arc8PromoFragment;

public abstract class AboutGmeeTokenBinding extends ViewDataBinding {

    @NonNull
    public final ImageView back;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView getArc8AppBtn;

    @NonNull
    public final FrameLayout visitWebsiteBtn;

    /**
     * Returned as is by getViewModel, so it stays null until something assigns it.
     */
    @Bindable
    protected Arc8PromoFragment viewModel;

    /**
     * Stores the views in parameter order: imageView becomes back, textView becomes getArc8AppBtn
     * and container becomes visitWebsiteBtn.
     */
    protected AboutGmeeTokenBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, NestedScrollView scrollView, TextView textView, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = imageView;
        this.scrollView = scrollView;
        this.getArc8AppBtn = textView;
        this.visitWebsiteBtn = container;
    }

    public abstract void setViewModel(@Nullable Arc8PromoFragment viewModel);

    @Nullable
    public Arc8PromoFragment getViewModel() {
        return viewModel;
    }

    @NonNull
    public static AboutGmeeTokenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AboutGmeeTokenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.<AboutGmeeTokenBinding>inflateInternal(inflater, R.layout.fragment_about_gmee_token, root, attachToRoot, component);
    }

}
