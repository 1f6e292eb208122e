package com.sysalio.driversguide.ui.feedback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The feedback rating's seek bar: whole steps from 0 to its max, one per score.
 */
public class DiscreteSeekBar extends AppCompatSeekBar {

  public DiscreteSeekBar(Context context) {
    super(context);
  }

  public DiscreteSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
