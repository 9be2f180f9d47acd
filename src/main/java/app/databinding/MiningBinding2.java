/*
 * Base binding for a mining card layout. It holds eight view references and two bindable
 * variables, a Mining model and a contentView. The constructor forwards the component, root and
 * local field count to ViewDataBinding, then copies each view argument into the matching public
 * final field. No setters are declared here, so setting and binding the variables is left to
 * subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class MiningBinding2 extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.cardview.widget.CardView card;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final com.galvibex.android.app.view.button.ButtonView actionButton;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.ImageView statusIcon;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.TextView valueText;
    @NonNull
    public final android.widget.TextView rateText;


    // variables
    @Bindable
    protected com.galvibex.android.app.model.mining.Mining mining;
    /**
     * Unlike the final view fields, this is a mutable variable that a subclass assigns after
     * construction.
     */
    @Bindable
    protected android.view.View contentView;

    protected MiningBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.cardview.widget.CardView card
            , android.widget.ImageView icon
            , com.galvibex.android.app.view.button.ButtonView actionButton
            , android.widget.TextView titleText
            , android.widget.ImageView statusIcon
            , android.widget.FrameLayout container
            , android.widget.TextView valueText
            , android.widget.TextView rateText

    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.icon = icon;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.statusIcon = statusIcon;
        this.container = container;
        this.valueText = valueText;
        this.rateText = rateText;
    }

}
