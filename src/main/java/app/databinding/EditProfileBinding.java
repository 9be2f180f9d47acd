/*
 * Abstract data-binding base for a layout with fifteen views and one bindable Context. The
 * constructor receives each view already resolved and stores it in a public final field, so
 * callers reach the views directly. The context is set through the abstract setContext, and the
 * subclass decides what a change triggers.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class EditProfileBinding extends ViewDataBinding {

	@NonNull
	public final android.widget.ImageView backgroundImage;
	@NonNull
	public final com.galvibex.android.app.view.BezelImageView avatarImage;
	@NonNull
	public final android.widget.ImageView closeImage;
	@NonNull
	public final android.widget.TextView titleText;
	@NonNull
	public final android.widget.TextView subtitleText;
	@NonNull
	public final android.widget.LinearLayout buttonsLayout;
	@NonNull
	public final android.widget.EditText nameInput;
	@NonNull
	public final android.widget.TextView descriptionText;
	@NonNull
	public final android.widget.TextView actionText;
	@NonNull
	public final android.widget.EditText codeInput;
	@NonNull
	public final android.widget.TextView hintText;
	@NonNull
	public final android.widget.TextView countText;
	@NonNull
	public final com.galvibex.android.app.view.button.ButtonView actionButton;
	@NonNull
	public final android.widget.EditText amountInput;
	@NonNull
	public final android.widget.TextView balanceText;
	@Bindable
	protected android.content.Context context;

	/**
	 * Each view arrives as an already-cast positional argument, so the subclass's super call must
	 * follow this exact order. Swapping two parameters of the same type, such as two EditTexts,
	 * would still compile but would bind the wrong view.
	 */
	protected EditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
		, android.widget.ImageView backgroundImage
		, com.galvibex.android.app.view.BezelImageView avatarImage
		, android.widget.ImageView closeImage
		, android.widget.TextView titleText
		, android.widget.TextView subtitleText
		, android.widget.LinearLayout buttonsLayout
		, android.widget.EditText nameInput
		, android.widget.TextView descriptionText
		, android.widget.TextView actionText
		, android.widget.EditText codeInput
		, android.widget.TextView hintText
		, android.widget.TextView countText
		, com.galvibex.android.app.view.button.ButtonView actionButton
		, android.widget.EditText amountInput
		, android.widget.TextView balanceText
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.backgroundImage = backgroundImage;
		this.avatarImage = avatarImage;
		this.closeImage = closeImage;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.buttonsLayout = buttonsLayout;
		this.nameInput = nameInput;
		this.descriptionText = descriptionText;
		this.actionText = actionText;
		this.codeInput = codeInput;
		this.hintText = hintText;
		this.countText = countText;
		this.actionButton = actionButton;
		this.amountInput = amountInput;
		this.balanceText = balanceText;
	}


	/**
	 * The concrete binding implements this and decides whether a new context marks the binding
	 * dirty and schedules a rebind.
	 */
	public abstract void setContext(@Nullable android.content.Context context);
}
