/*
 * Base binding for the main activity layout. It stores seven views handed over by a concrete
 * subclass in public final fields and declares a bindable Context. The constructor only forwards
 * the component, root and local field count to ViewDataBinding, then copies each view argument
 * into the field of the same name. No setter or inflate helper is declared here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class MainActivityBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final com.galvibex.android.app.view.InitialDialogsView dialogsView;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.RelativeLayout navLayout;
    @NonNull
    public final com.galvibex.android.app.view.TabBar tabBar;
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;
    @NonNull
    public final com.galvibex.android.app.view.NoScrollableViewPager viewPager;

    // variables
    @Bindable
    protected android.content.Context mContext;

    protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView logo
            , com.galvibex.android.app.view.InitialDialogsView dialogsView
            , android.widget.LinearLayout contentLayout
            , android.widget.RelativeLayout navLayout
            , com.galvibex.android.app.view.TabBar tabBar
            , android.widget.FrameLayout fragmentContainer
            , com.galvibex.android.app.view.NoScrollableViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
        this.dialogsView = dialogsView;
        this.contentLayout = contentLayout;
        this.navLayout = navLayout;
        this.tabBar = tabBar;
        this.fragmentContainer = fragmentContainer;
        this.viewPager = viewPager;
    }
}
