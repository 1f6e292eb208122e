/*
 * Hosts the policy acceptance screen. createIntent builds an explicit intent for this activity,
 * and the activity starts with a PolicyAcceptanceFragment that gets the activity itself as its
 * navigator, with an up arrow shown in the toolbar.
 */
package com.sysalio.driversguide.ui.account.policy;

import app.guide.FragmentHostActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class PolicyAcceptanceActivity extends FragmentHostActivity {

  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }

    public final Intent createIntent(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      return new Intent(context, PolicyAcceptanceActivity.class);
    }
  }

  @Override
  public boolean showsHomeAsUp() {
    return true;
  }

  @Override
  protected Fragment createStartFragment() {
    // Passing this as the navigator lets the fragment push further screens, such as the policy
    // text, through this activity.
    return PolicyAcceptanceFragment.Companion.create(this);
  }
}
