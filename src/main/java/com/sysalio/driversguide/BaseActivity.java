package com.sysalio.driversguide;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.binding.FeedbackContentBinding;
import app.consent.FeedbackPrompt;
import app.repository.ManualStore;
import app.storage.PreferencesStore;
import app.ui.feedback.FeedbackViewModel;

import io.reactivex.disposables.Disposable;

/**
 * Base of the app's activities. While one of them is in front, the feedback prompt's timer runs;
 * when it fires, the rating dialog shows over that screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
  public FeedbackPrompt feedbackPrompt;
  public PreferencesStore preferencesStore;
  public ManualStore manualRepository;
  private Disposable feedbackSubscription;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DriversGuideApplication.Companion.getComponent(this).inject(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    feedbackSubscription = feedbackPrompt.getSubject().subscribe(fired -> showFeedbackPrompt());
    feedbackPrompt.resumeTimer();
  }

  @Override
  protected void onPause() {
    feedbackPrompt.pauseTimer();
    feedbackSubscription.dispose();
    super.onPause();
  }

  /** The rating dialog; no event takes the score, so sending thanks the user. */
  private void showFeedbackPrompt() {
    FeedbackContentBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_feedback, null, false);
    binding.setViewModel(new FeedbackViewModel(this));
    new AlertDialog.Builder(this)
        .setView(binding.getRoot())
        .setPositiveButton(R.string.feedback_send,
            (dialog, which) -> Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show())
        .show();
    feedbackPrompt.recordLastShown();
    feedbackPrompt.resetLaunchCount();
  }
}
