package com.sysalio.driversguide.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.binding.ToggleBindingBase;
import app.ui.toggle.ToggleViewModel;

import com.sysalio.driversguide.BaseActivity;
import com.sysalio.driversguide.R;

/**
 * The usage-analytics opt-in the start-up gate shows once: the user checks or leaves the consent
 * box and confirms; the choice is kept and the gate goes on (RESULT_OK).
 */
public final class UsageAnalyticsActivity extends BaseActivity {

  public static Intent createIntent(Context context) {
    return new Intent(context, UsageAnalyticsActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ToggleBindingBase binding = DataBindingUtil.setContentView(this, R.layout.fragment_opt_analytics);
    ToggleViewModel viewModel = new ToggleViewModel(this);
    binding.setViewModel(viewModel);
    binding.button.setOnClickListener(view -> {
      viewModel.save();
      setResult(Activity.RESULT_OK);
      finish();
    });
  }
}
