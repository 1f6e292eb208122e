/*
 * Shows a PDF from a raw resource in a layout that also holds two buttons, each of which closes
 * the host activity in its own way. The Companion stores the resource id and toolbar title in the
 * arguments. onCreate resolves the title, createContentView inflates the view binding, and
 * onViewCreated starts the load and wires the buttons. A load error is logged, shown as a toast
 * and ends the host activity.
 */
package com.sysalio.driversguide.ui.home.pdf;

import app.binding.PdfButtonsBinding;
import app.guide.BaseFragment2;
import app.ui.home.SearchToolbar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class PrivacyPolicyPdfViewerFragment extends BaseFragment2 {
    public static final Companion Companion = new Companion(null);
    /**
     * Created in createContentView and read in onViewCreated, which throws if it is still null.
     */
    private PdfButtonsBinding binding;
    /**
     * Set in onCreate and read by createToolbar, so the toolbar relies on onCreate having run.
     */
    private String toolbarTitle;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final BaseFragment2 createWithResId(int pdfResId, String toolbarTitle) {
            PrivacyPolicyPdfViewerFragment privacyPolicyPdfViewerFragment = new PrivacyPolicyPdfViewerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("PrivacyPolicyPdfViewerFragment.pdfResId", pdfResId);
            bundle.putString("PrivacyPolicyPdfViewerFragment.toolbarTitle", toolbarTitle);
            privacyPolicyPdfViewerFragment.setArguments(bundle);
            return privacyPolicyPdfViewerFragment;
        }
    }

    /**
     * Logs at debug level, shows the error toast, then finishes the host activity; finishActivity
     * does nothing once the fragment is detached.
     */
    private static final void onLoadError(PrivacyPolicyPdfViewerFragment fragment, Throwable throwable) {
        Timber.Forest.d(throwable);
        fragment.showErrorToast();
        fragment.finishActivity();
    }

    /**
     * finishAffinity closes the host activity together with the activities below it in the task
     * that share its affinity.
     */
    private static final void onFinishAffinityClick(PrivacyPolicyPdfViewerFragment fragment, View view) {
        fragment.requireActivity().finishAffinity();
    }

    /**
     * Closes only the host activity, leaving the rest of the task in place.
     */
    private static final void onFinishClick(PrivacyPolicyPdfViewerFragment fragment, View view) {
        fragment.requireActivity().finish();
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        PdfButtonsBinding pdfButtonsBinding2 = null;
        Integer pdfResId;
        if (arguments != null) {
            // getInt without a default returns 0 when the key is absent, so pdfResId is null only
            // when there are no arguments at all.
            pdfResId = arguments.getInt("PrivacyPolicyPdfViewerFragment.pdfResId");
        } else {
            pdfResId = null;
        }
        // Without arguments nothing is loaded, but the buttons below are still wired.
        if (pdfResId != null) {
            PdfButtonsBinding pdfButtonsBinding3 = this.binding;
            if (pdfButtonsBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                pdfButtonsBinding3 = null;
            }
            // Uses the same view options as the general PDF viewer; errors go to onLoadError.
            pdfButtonsBinding3.pdfView.fromStream(getResources().openRawResource(pdfResId.intValue())).enableSwipe(true).enableDoubletap(true).enableAnnotationRendering(true).onError(e -> onLoadError(this, e)).load();
        }
        PdfButtonsBinding pdfButtonsBinding4 = this.binding;
        if (pdfButtonsBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            pdfButtonsBinding4 = null;
        }
        // secondButton ends the whole affinity, while firstButton below ends only this activity.
        pdfButtonsBinding4.secondButton.setOnClickListener(clicked -> onFinishAffinityClick(this, clicked));
        PdfButtonsBinding pdfButtonsBinding5 = this.binding;
        if (pdfButtonsBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            pdfButtonsBinding2 = pdfButtonsBinding5;
        }
        pdfButtonsBinding2.firstButton.setOnClickListener(clicked -> onFinishClick(this, clicked));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        PdfButtonsBinding inflate = PdfButtonsBinding.inflate(inflater, container, false);
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        ConstraintLayout root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    protected SearchToolbar createToolbar() {
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        String str = this.toolbarTitle;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarTitle");
            str = null;
        }
        return new SearchToolbar(requireContext, str, null, 4, null);
    }

    public final void finishActivity() {
        // getActivity is null while the fragment is detached, and then the finish is skipped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private final void showErrorToast() {
        Toast.makeText(getContext(), 2131886529, 0).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String str = null;
        if (arguments != null) {
            str = arguments.getString("PrivacyPolicyPdfViewerFragment.toolbarTitle");
        }
        // Missing arguments or a missing title fall back to the same string resource the general
        // viewer uses.
        if (str == null) {
            str = getString(2131886530);
            Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
        }
        this.toolbarTitle = str;
    }
}
