/*
 * Shows an HTML string passed in its arguments under "text key". The text is parsed with
 * HtmlCompat into the body view, and its links can be tapped. create sets both the text and a
 * navigator, while createWithText sets only the text, and the toolbar takes its title from a
 * string resource.
 */
package com.sysalio.driversguide.ui.account.policy;

import app.guide.BaseFragment2;
import base.Navigator;

import databinding.TextDisplayBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ui.home.SearchToolbar;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

public final class TextDisplayFragment extends BaseFragment2 {
  public static final Companion Companion = new Companion(null);

  /**
   * Set only through create or setNavigator. Nothing in this class reads it.
   */
  public Navigator navigator;
  private TextDisplayBinding binding;


  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }

    public final TextDisplayFragment create(Navigator navigator, String textToDisplay) {
      Intrinsics.checkNotNullParameter(navigator, "navigator");
      Intrinsics.checkNotNullParameter(textToDisplay, "textToDisplay");
      TextDisplayFragment f = createWithText(textToDisplay);
      f.setNavigator(navigator);
      return f;
    }

    public final TextDisplayFragment createWithText(String textToDisplay) {
      Intrinsics.checkNotNullParameter(textToDisplay, "textToDisplay");
      TextDisplayFragment f = new TextDisplayFragment();
      Bundle b = new Bundle();
      // Keeping the text in the arguments bundle lets the framework restore it when it recreates
      // the fragment, unlike a plain field.
      b.putString("text key", textToDisplay);
      f.setArguments(b);
      return f;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    Bundle arguments = getArguments();
    String text = arguments != null ? arguments.getString("text key") : null;
    // A missing argument or a null string renders as empty text instead of failing.
    if (text == null) text = "";
    TextDisplayBinding binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      binding = null;
    }
    // Flag 0 is HtmlCompat's legacy mode, so block elements such as paragraphs are separated by
    // blank lines.
    Spanned html = HtmlCompat.fromHtml(text, 0);
    binding.bodyText.setText(html);

    TextDisplayBinding binding2 = this.binding;
    if (binding2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      binding2 = null;
    }
    // Without LinkMovementMethod, the URL spans produced by fromHtml would show as links but
    // ignore taps.
    binding2.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  protected boolean hasToolbar() {
    return true;
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // The binding is stored before onViewCreated reads it. A missing binding there would throw an
    // uninitialized-property exception.
    TextDisplayBinding binding = this.binding = TextDisplayBinding.inflate(inflater, container, false);
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      binding = null;
    }
    ConstraintLayout root = binding.getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
    return root;
  }

  @Override
  protected SearchToolbar createToolbar() {
    Context context = requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
    String title = getString(2131886551);
    return new SearchToolbar(context, title, null, 4, null);
  }


  public final void setNavigator(Navigator navigator) {
    Intrinsics.checkNotNullParameter(navigator, "<set-?>");
    this.navigator = navigator;
  }
}
