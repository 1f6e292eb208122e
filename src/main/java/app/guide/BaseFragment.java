package app.guide;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments: a back press reaches the fragment through onBackPressed while it is
 * created.
 */
public abstract class BaseFragment extends Fragment {
  private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
      onBackPressed();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
  }

  /**
   * By default back steps back in the host: through its FragmentNavigator when it is one, else the
   * host closes.
   */
  protected void onBackPressed() {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    if (activity instanceof FragmentNavigator) {
      ((FragmentNavigator) activity).navigateBack();
    } else {
      activity.finish();
    }
  }
}
