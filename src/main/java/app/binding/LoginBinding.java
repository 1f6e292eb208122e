package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of view_login's binding (a phone and a tablet layout): sign in, create an account, and
 * the legal notice.
 */
public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button loginRegisterButton;

  @NonNull
  public final Button loginInfoLegalNoticeButton;

  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button loginButton, Button loginRegisterButton, Button loginInfoLegalNoticeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.loginRegisterButton = loginRegisterButton;
    this.loginInfoLegalNoticeButton = loginInfoLegalNoticeButton;
  }
}
