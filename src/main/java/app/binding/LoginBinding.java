/*
 * Exposes the three buttons of the sign-in view as non-null fields. It has no variables, so click
 * handling is attached by whoever holds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of view_login, the splash screen's sign-in view: sign in, register and legal notice.
 */
public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button loginInfoLegalNoticeButton;

  @NonNull
  public final Button loginRegisterButton;

  /**
   * The three Button parameters share one type, so their order must match the assignments below.
   */
  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button loginButton, Button loginInfoLegalNoticeButton, Button loginRegisterButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.loginInfoLegalNoticeButton = loginInfoLegalNoticeButton;
    this.loginRegisterButton = loginRegisterButton;
  }
}
