package com.sysalio.driversguide.ui.home.article;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;
import analytics.ArticleEvent;
import analytics.EventTracker;
import analytics.SurveyEvent;
import analytics.VideoEvent;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import base.BaseFragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.parser.metadata.MetadataException;
import com.sysalio.driversguidecore.ui.ObservableWebView;

import content.AnimationLoader;
import content.BrandNames;
import content.ErrorDetail;

import databinding.FragmentArticleBinding;
import databinding.SearchFabBinding;

import dialog.LoadingDialogFragment;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import reporting.ErrorReporter;

import shared.ArticleViewModel;
import app.ui.home.ErrorDialogFragment;
import shared.SearchFabHelper;
import app.ui.home.SearchToolbar;

import store.BookmarkStore;
import store.ManualStore;

import util.BundleUtils;
import util.DeviceUtils;
import util.WebViewPrinter;

import viewer.ArticleViewerViewModel;

/**
 * Shows a manual article in a WebView and links the page's script callbacks to analytics, video
 * playback and printing.
 */
public final class ArticleFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    public BookmarkStore mBookmarkStore;
    public ManualStore mManualStore;
    private FragmentArticleBinding mBinding;
    private ArticleViewerViewModel mArticleViewerViewModel;
    private ActivityResultLauncher resultLauncher;
    /**
     * Set when playback starts and saved across recreation, so the stop event can still name the
     * video after the player returns.
     */
    private String mPlayingAnimationName = "";
    private Boolean mReleaseNotesItemShowing;
    private String mTitlePath;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The bundle keys written here must match the keys read in createContentView and
         * createHeaderModel.
         */
        public final ArticleFragment newInstance(String source, String title, String target, String titlePath, boolean searchResult, boolean showSearchFab) {
            ArticleFragment fragment = new ArticleFragment();
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            bundle.putString("title", title);
            bundle.putString("target", target);
            bundle.putString("titlePath", titlePath);
            bundle.putBoolean("search_result", searchResult);
            bundle.putBoolean("arg_fab_button_visibility", showSearchFab);
            fragment.H1(bundle);
            return fragment;
        }
    }

    public static final void handleCatchword(ArticleFragment fragment, String catchword, String title) {
        fragment.postCatchwordEvent(catchword, title);
    }

    /**
     * Only the first four characters are tracked, e.g. "ABCD-12" is posted as "ABCD". Any
     * catchword other than "undefined" must be non-null and at least four characters long, or
     * substring throws.
     */
    private final void postCatchwordEvent(String catchword, String title) {
        if ("undefined".equals(catchword)) {
            return;
        }
        String catchwordMainPart = catchword.substring(0, 4);
        ArticleEvent.CatchwordFound catchwordEvent = new ArticleEvent.CatchwordFound(catchwordMainPart, title);
        EventTracker.INSTANCE.post(catchwordEvent);
    }

    private final void startVideoPlayback(Animation animation) {
        // The loading dialog is only needed when the video still has to be fetched
        showLoadingDialog(animation.getVideoPath() == null);
        Context context = z1();
        Consumer onIntentReady = intent -> {
            // The name is stored before the start event is posted and before the player opens,
            // because the result callback reads it for the stop event.
            mPlayingAnimationName = animation.getName();
            VideoEvent.PlaybackStarted startPlaybackEvent = new VideoEvent.PlaybackStarted(mPlayingAnimationName);
            EventTracker.INSTANCE.post(startPlaybackEvent);
            showLoadingDialog(false);
            resultLauncher.a((Intent) intent);
        };
        AnimationLoader.INSTANCE.loadAnimationSingle(context, animation).n(Schedulers.io()).h(animationPath -> {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("Video Path", (String) animationPath);
            return intent;
        }).i(AndroidSchedulers.mainThread()).l(onIntentReady, error -> {
            Throwable throwable = (Throwable) error;
            Timber.e(throwable, "Failed to start video playback");
            showLoadingDialog(false);
            // Only a MetadataException carries an ErrorDetail, so every other failure is reported
            // and shown without one.
            ErrorDetail detail = throwable instanceof MetadataException ? ((MetadataException) throwable).getDetail() : null;
            if (throwable != null) {
                ErrorReporter.INSTANCE.report(throwable, detail);
            }
            showErrorDialog(2131886541, detail);
        });
    }

    /**
     * Both branches use the tag "loading_video" to find the dialog. Hiding when no dialog is shown
     * does nothing.
     */
    private final void showLoadingDialog(boolean visible) {
        if (visible) {
            DialogFragment dialogFragment = LoadingDialogFragment.Companion.newInstance();
            dialogFragment.h2(false);
            dialogFragment.k2(x(), "loading_video");
        } else {
            Fragment fragment = x().h0("loading_video");
            if (fragment != null) {
                x().l().o(fragment).i();
            }
        }
    }

    private final void registerCatchwordListeners() {
        FragmentArticleBinding articleBinding = mBinding;

        // Receives catchwords reported by the article page's script
        final class ArticleCatchwordBridge {
            @JavascriptInterface
            public final void postMessage(String catchword, String title) {
                // When the article was opened at an anchor, article-level catchwords are dropped.
                // Section catchwords are still forwarded.
                if (mArticleViewerViewModel.hasAnchor()) {
                    Timber.i("[CATCHWORD] Ignoring Article catchword due to presence of targetAnchor. Catchword: " + catchword + " | title: " + title);
                    return;
                }
                Timber.i("[CATCHWORD] Received Article catchword: " + catchword + " | title: " + title);
                ArticleFragment.handleCatchword(ArticleFragment.this, catchword, title);
            }
        }

        // The page script calls this object by this exact name.
        articleBinding.article.addJavascriptInterface(new ArticleCatchwordBridge(), "AndroidArticleCatchwordListener");
        FragmentArticleBinding sectionBinding = mBinding;

        // Receives catchwords reported by the page's sections
        final class SectionCatchwordBridge {
            @JavascriptInterface
            public final void postMessage(String catchword, String title) {
                Timber.i("[CATCHWORD] Received Section catchword: " + catchword + " | title: " + title);
                ArticleFragment.handleCatchword(ArticleFragment.this, catchword, title);
            }
        }

        sectionBinding.article.addJavascriptInterface(new SectionCatchwordBridge(), "AndroidSectionCatchwordListener");
    }

    private final void registerSurveyListener() {
        FragmentArticleBinding binding = mBinding;

        // Receives the "helpful" / "unhelpful" answers of the page's survey
        final class SurveyBridge {
            @JavascriptInterface
            public final void postMessage(String response, String entryCode, String answer) {
                Timber.i("Survey Message Received: %s | %s | %s", response, entryCode, answer);
                // A message without an entry code is dropped. A null answer is sent as an empty
                // string.
                if (entryCode == null) {
                    return;
                }
                SurveyEvent feedbackEvent = null;
                if ("helpful".equals(response)) {
                    if (answer == null) {
                        answer = "";
                    }
                    feedbackEvent = new SurveyEvent.Helpful(entryCode, answer, mTitlePath);
                } else if ("unhelpful".equals(response)) {
                    if (answer == null) {
                        answer = "";
                    }
                    feedbackEvent = new SurveyEvent.Unhelpful(entryCode, answer, mTitlePath);
                }
                // Responses other than "helpful" and "unhelpful" post no event.
                if (feedbackEvent != null) {
                    EventTracker.INSTANCE.post(feedbackEvent);
                }
            }
        }

        binding.article.addJavascriptInterface(new SurveyBridge(), "AndroidSurveyListener");
    }

    private final void showErrorDialog(int title, ErrorDetail detail) {
        ErrorDialogFragment.Companion.newInstance$default(ErrorDialogFragment.Companion, title, detail, false, null, 8, null).k2(x(), "video_error");
    }

    public final ManualStore getManualStore() {
        return this.mManualStore;
    }

    public final BookmarkStore getBookmarkStore() {
        return this.mBookmarkStore;
    }

    public final void handleBack() {
        this.onBackPressed();
    }

    @Override
    public boolean J0(MenuItem item) {
        if (item.getItemId() != 2131362247) {
            return false;
        }
        String string = this.getHeaderModel().getTitle();
        // Without a header title, the default title is used.
        String title = string == null ? this.getHeaderModel().getDefaultTitle() : string;
        Context context = this.z1();
        // The print title has the form "<app name> <brand name>, <title>".
        String printTitle = BrandNames.getAppName$default(context, null, 2, null) + " " + BrandNames.getBrandNameForDefault$default(context, null, null, 6, null) + ", " + title;
        ObservableWebView observableWebView = this.mBinding.article;
        FragmentActivity fragmentActivity = this.x1();
        WebViewPrinter.INSTANCE.print(observableWebView, fragmentActivity, printTitle);
        return true;
    }

    @Override
    public void R0(Bundle outState) {
        super.R0(outState);
        outState.putSerializable("playing_animation_name", this.mPlayingAnimationName);
        // The loading progress is saved under "scroll_position" and is restored in
        // createContentView as pending progress.
        outState.putInt("scroll_position", this.mArticleViewerViewModel.getLoadingProgress().get());
    }

    @Override
    protected void onBackPressed() {
        ArticleViewModel articleViewModel = this.mBinding.getViewModel();
        // If no view model is bound, or search is available, the press does nothing here.
        if (articleViewModel != null && !articleViewModel.isSearchAvailable()) {
            WebView webView = this.mBinding.article;
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected boolean isBackPressEnabled() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mBinding = (FragmentArticleBinding) DataBindingUtil.inflate(inflater, 2131558463, container, false);
        Context context = this.z1();
        ManualStore manualStore = this.getManualStore();
        ArticleViewModel articleViewModel = new ArticleViewModel(context, manualStore);
        boolean searchResult = this.y1().getBoolean("search_result", false);
        ManualStore manualStore2 = this.getManualStore();
        BookmarkStore bookmarkStore = this.getBookmarkStore();
        Observable searchAvailability = articleViewModel.observeSearchAvailability();
        Context context2 = this.z1();
        boolean isTablet = DeviceUtils.isTablet(context2);
        this.mArticleViewerViewModel = new ArticleViewerViewModel(context, manualStore2, bookmarkStore, searchAvailability, searchResult, isTablet);
        BaseBundle titlePathArguments = this.w();
        String titlePath;
        // A missing bundle or a missing key leaves the title path empty, so survey events never
        // get a null path.
        if (titlePathArguments == null || (titlePath = titlePathArguments.getString("titlePath")) == null) {
            titlePath = "";
        }
        this.mTitlePath = titlePath;
        String title = "";
        BaseBundle titleArguments = this.w();
        if (titleArguments != null) {
            String string = titleArguments.getString("title");
            if (string != null) {
                title = string;
            }
        }
        // The title, upper-cased in the default locale, serves as the manual id. For example, "x5"
        // becomes "X5".
        String manualId = title.toUpperCase(Locale.getDefault());
        this.mArticleViewerViewModel.setManualId(manualId);
        this.mBinding.setWebSource(this.mArticleViewerViewModel);
        this.mBinding.setViewModel(articleViewModel);
        if (this.y1().getBoolean("arg_fab_button_visibility", false)) {
            articleViewModel.enableSearch();
            // 8 is View.GONE and 0 is View.VISIBLE: the button is hidden when the article was
            // opened from a search result.
            this.mBinding.searchFab.getRoot().setVisibility(searchResult ? 8 : 0);
            SearchFabBinding searchFab = this.mBinding.searchFab;
            SearchFabHelper.setupFab(searchFab);
        }
        BaseBundle targetArguments = this.w();
        if ((targetArguments != null ? targetArguments.getString("target") : null) != null) {
            BaseBundle arguments = this.w();
            this.mArticleViewerViewModel.setFilePath(arguments != null ? arguments.getString("target") : null);
        }
        BaseBundle fileArguments = this.w();
        if ((fileArguments != null ? fileArguments.getString("file") : null) != null) {
            BaseBundle arguments = this.w();
            this.mArticleViewerViewModel.updateCurrentUrl(arguments != null ? arguments.getString("file") : null);
        }
        BaseBundle releaseNotesArguments = this.w();
        // This stays null when the fragment has no arguments.
        this.mReleaseNotesItemShowing = releaseNotesArguments != null ? Boolean.valueOf(releaseNotesArguments.getBoolean("showing_release_notes")) : null;
        Observable animationSubject = this.mArticleViewerViewModel.getAnimationSubject();
        Consumer onNext = animation -> startVideoPlayback((Animation) animation);
        Consumer onError = throwable -> Timber.e((Throwable) throwable, "Failed to play animation");
        animationSubject.l0(onNext, onError);
        Single pictureSearchEntry = this.getManualStore().hasStartingPictureSearchEntry();
        Consumer onAvailability = available -> articleViewModel.setPictureSearchAvailable((Boolean) available);
        Consumer onAvailabilityError = throwable -> Timber.e((Throwable) throwable, "Error setting search by illustration availability");
        pictureSearchEntry.l(onAvailability, onAvailabilityError);
        if (savedInstanceState != null) {
            int scrollPosition = savedInstanceState.getInt("scroll_position", -1);
            // -1 means nothing was saved, so there is no pending progress to restore.
            if (scrollPosition != -1) {
                this.mArticleViewerViewModel.setPendingProgress(scrollPosition);
            }
        }
        // The script interfaces must be added to the WebView before the page they serve is loaded,
        // because a page only sees interfaces added before it loaded.
        this.registerSurveyListener();
        this.registerCatchwordListeners();
        return this.mBinding.getRoot();
    }

    @Override
    protected SearchToolbar createHeaderModel() {
        BaseBundle bundle = this.w();
        // With a bundle present but a key absent, getString returns null, so source or title can
        // still reach the toolbar as null.
        String source = bundle != null ? bundle.getString("source") : "";
        String title = bundle != null ? bundle.getString("title") : "";
        Context context = this.z1();
        return new SearchToolbar(context, source, title);
    }

    @Override
    protected boolean handleBackNavigation() {
        if (this.mBinding.article.canGoBack()) {
            this.mBinding.article.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void v0(Bundle savedInstanceState) {
        super.v0(savedInstanceState);
        DriversGuideApplication.Companion.getComponent(this.z1()).inject(this);
        if (savedInstanceState != null) {
            Serializable serializable;
            // From API 33 the type-checked lookup is used. Below it, a value that is not a String
            // is treated as absent. Either way the name can become null.
            if (Build.VERSION.SDK_INT >= 33) {
                serializable = BundleUtils.getSerializable(savedInstanceState, "playing_animation_name", String.class);
            } else {
                serializable = savedInstanceState.getSerializable("playing_animation_name");
                if (!(serializable instanceof String)) {
                    serializable = null;
                }
            }
            this.mPlayingAnimationName = (String) serializable;
        }
        // Reports how much of the video was watched once the player returns
        this.resultLauncher = this.v1(new d.c_2(), result -> {
            ActivityResult activityResult = (ActivityResult) result;
            // -1 is Activity.RESULT_OK. Results other than RESULT_OK report nothing.
            if (activityResult.d() == -1) {
                Intent intent = activityResult.c();
                if (intent != null) {
                    long currentPosition = intent.getLongExtra("playerPositionMs", 0L);
                    long duration = intent.getLongExtra("videoLengthMs", 0L);
                    // The watched fraction is position divided by length, e.g. 30000 / 120000 =
                    // 0.25. Because this is double division, a zero length gives Infinity, or NaN
                    // when the position is also zero.
                    VideoEvent.PlaybackStopped animationStopEvent = new VideoEvent.PlaybackStopped(mPlayingAnimationName, (double) currentPosition / (double) duration);
                    EventTracker.INSTANCE.post(animationStopEvent);
                }
            }
        });
    }

    @Override
    public void y0(Menu menu, MenuInflater inflater) {
        List list = this.L().r0();
        Object topFragment = CollectionsKt.lastOrNull(list);
        // The print menu is inflated only when the selected fragment is an ArticleFragment.
        if (topFragment instanceof ArticleFragment) {
            inflater.inflate(2131623937, menu);
        }
        super.y0(menu, inflater);
    }

    public ArticleFragment() {
    }
}
