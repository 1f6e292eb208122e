package com.sysalio.driversguide;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.guide.FragmentNavigator;

/**
 * Hosts the app's main fragments one after another in R.id.main_container: showFragment adds to
 * the back stack, replaceFragment starts over, back steps back and closes at the root.
 */
public abstract class DriversGuideMultiFragmentActivity extends BaseActivity implements FragmentNavigator {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout container = new FrameLayout(this);
    container.setId(R.id.main_container);
    setContentView(container);
    // On recreation the fragment manager restores the fragments itself.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.main_container, createStartFragment())
          .commit();
    }
  }

  protected abstract Fragment createStartFragment();

  @Override
  public void showFragment(Fragment fragment) {
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.main_container, fragment)
        .addToBackStack(null)
        .commit();
  }

  public void replaceFragment(Fragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    fragmentManager.beginTransaction()
        .replace(R.id.main_container, fragment)
        .commit();
  }

  @Override
  public void navigateBack() {
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      getSupportFragmentManager().popBackStack();
    } else {
      finish();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    navigateBack();
    return true;
  }
}
