package com.sysalio.driversguide.ui.splash;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.support.MinVersionViewModel;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * The gate's minimum-version check: MinVersionViewModel compares the app's version with the one
 * the configuration requires; when the app is older, a dialog that cannot be dismissed asks for
 * the update and leads to the app's store page.
 */
public final class MinVersionPrompt {

  private MinVersionPrompt() {
  }

  public static Disposable observe(Fragment fragment) {
    DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(fragment.requireContext());
    MinVersionViewModel viewModel = new MinVersionViewModel(component.getSessionStore(), null, 2, null);
    viewModel.getUpdateRequired().observe(fragment, required -> {
      if (Boolean.TRUE.equals(required)) {
        show(fragment.requireActivity());
      }
    });
    return component.getConfigProvider().getConfig()
        .subscribe(values -> viewModel.onRemoteValues((Map) values));
  }

  private static void show(FragmentActivity activity) {
    new AlertDialog.Builder(activity)
        .setTitle(R.string.update_required_title)
        .setMessage(R.string.update_required_message)
        .setCancelable(false)
        .setPositiveButton(R.string.update_required_button, (dialog, which) -> {
          activity.startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + activity.getPackageName())));
          activity.finish();
        })
        .show();
  }
}
