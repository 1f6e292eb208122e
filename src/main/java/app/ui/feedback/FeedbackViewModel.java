package app.ui.feedback;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;

/**
 * The feedback rating: a score from 0 to 10 on the seek bar, shown large above it, between the
 * labels of the scale's two ends.
 */
public final class FeedbackViewModel extends BaseObservable {
  private static final int MAX_SCORE = 10;
  private final Context context;
  private int progress = MAX_SCORE / 2;

  public FeedbackViewModel(Context context) {
    this.context = context;
  }

  @Bindable
  public int getMaxProgress() {
    return MAX_SCORE;
  }

  @Bindable
  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    if (this.progress == progress) {
      return;
    }
    this.progress = progress;
    // FeedbackContentBindingImpl hears the progress under BR.rating, the description under
    // BR.ratingLabel.
    notifyPropertyChanged(BR.rating);
    notifyPropertyChanged(BR.ratingLabel);
  }

  @Bindable
  public String getDescription() {
    return String.valueOf(progress);
  }

  @Bindable
  public float getTextSize() {
    return context.getResources().getDimension(R.dimen.feedback_score_text_size);
  }

  public String getThirdText() {
    return context.getString(R.string.feedback_rating_high);
  }

  public String getFourthText() {
    return context.getString(R.string.feedback_rating_low);
  }
}
