/*
 * Holds a TitleView reference passed in by a subclass, and two bindable variables: a title string
 * and a divider View.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.view.common.TitleView;

public abstract class TitleBinding extends ViewDataBinding {

    @Bindable
    protected String title;
    @Bindable
    protected View divider;

    public final TitleView titleView;

    protected TitleBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TitleView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }

}
