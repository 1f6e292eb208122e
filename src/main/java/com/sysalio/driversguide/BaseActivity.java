package com.sysalio.driversguide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.consent.FeedbackPrompt;
import app.repository.ManualStore;
import app.storage.PreferencesStore;

/**
 * Base of the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
  public FeedbackPrompt feedbackPrompt;
  public PreferencesStore preferencesStore;
  public ManualStore manualRepository;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DriversGuideApplication.Companion.getComponent(this).inject(this);
  }
}
