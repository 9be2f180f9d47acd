/*
 * Declares an abstract data-binding class for a form with an amount field, a code field, their two
 * labels, an icon and a submit button. It also holds a bindable Context for the layout's
 * expressions. The constructor hands the first three arguments to ViewDataBinding and stores each
 * view once. Its parameter order, with the icon and button first, differs from the field order, so
 * callers must follow the parameter list.
 */
package app.databinding;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.view.button.ButtonView;

public abstract class InputFormBinding extends ViewDataBinding {
  @NonNull
  public final EditText amountInput;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView codeLabel;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ButtonView submitButton;

  @Bindable
  protected Context context;

  protected InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ButtonView submitButton, EditText amountInput, TextView amountLabel,
      EditText codeInput, TextView codeLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountInput = amountInput;
    this.amountLabel = amountLabel;
    this.codeInput = codeInput;
    this.codeLabel = codeLabel;
    this.iconImage = iconImage;
    this.submitButton = submitButton;
  }
}
