/*
 * Builds the legal notice screen for BaseFragment2. newInstance stores the up-arrow wish in the
 * arguments, and isRootDestination reads it back. createContentView wraps the disclaimer layout in
 * a padded scroll view bound to a HomeInfoViewModel, and createToolbar supplies the title.
 */
package app.ui.legal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.binding.LegalDisclaimerContentBinding;
import app.guide.BaseFragment2;
import app.guide.FragmentNavigator;
import app.ui.home.HomeInfoViewModel;
import app.ui.home.SearchToolbar;

import com.sysalio.driversguide.R;

/**
 * The legal notice, reachable from the sign-in view before the app is used: the disclaimer's texts
 * and links under a toolbar; with an up arrow when it was opened on top of another screen.
 */
public final class LegalNoticeFragment extends BaseFragment2 {
  private static final String ARG_SHOW_UP = "showUp";

  public static LegalNoticeFragment newInstance(FragmentNavigator navigator, boolean showUp) {
    Bundle args = new Bundle();
    // The flag is kept in the arguments bundle rather than in a field, so it is still there when
    // the fragment is recreated from saved state.
    args.putBoolean(ARG_SHOW_UP, showUp);
    LegalNoticeFragment fragment = new LegalNoticeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public boolean isRootDestination() {
    // Inverts the stored flag: newInstance(..., true) gives false here, so the screen is not a
    // root destination.
    return !requireArguments().getBoolean(ARG_SHOW_UP);
  }

  @NonNull
  @Override
  protected View createContentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ScrollView scrollView = new ScrollView(requireContext());
    // attachToParent true adds the inflated layout to the scroll view at once; the scroll view,
    // not the binding root, is what is returned as content.
    LegalDisclaimerContentBinding binding = DataBindingUtil.inflate(inflater,
        R.layout.view_legal_disclaimer_content, scrollView, true);
    binding.setViewModel(new HomeInfoViewModel(requireContext()));
    // The padding goes on the scroll view, so the content is inset by the same dimension on all
    // four sides.
    int padding = getResources().getDimensionPixelSize(R.dimen.legal_notice_padding);
    scrollView.setPadding(padding, padding, padding, padding);
    return scrollView;
  }

  @NonNull
  @Override
  protected SearchToolbar createToolbar() {
    return new SearchToolbar(requireContext(), getString(R.string.legal_notice_title));
  }
}
