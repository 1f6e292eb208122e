package app.ui.frame;

import android.content.Context;
import android.view.View;

import app.data.LoginStatus;

import com.sysalio.driversguide.DriversGuideApplication;

import io.reactivex.Observable;

/**
 * The splash frame's model: it reports the outcome of each sign-in the account makes.
 */
public final class FrameViewModel {
  private final Context context;

  public FrameViewModel(Context context) {
    this.context = context;
  }

  /**
   * One LoginStatus per finished sign-in: signed in when it succeeded, sign-in needed when it
   * failed.
   */
  public Observable<LoginStatus> observeLoginStatus() {
    return DriversGuideApplication.Companion.getComponent(context).getAccountViewModel().getSignInState()
        .map(state -> new LoginStatus(state.isSuccessful()));
  }

  /**
   * Only debug builds have a debug menu (AppEnvironment.isDebug); this is a release build, so the
   * long press that asks for it changes nothing.
   */
  public void toggleDebugMenu(View anchor) {
  }
}
