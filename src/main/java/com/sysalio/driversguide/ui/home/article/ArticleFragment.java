/*
 * Shows one manual article in a WebView, with the article's view model, a search button and
 * JavaScript bridges that turn page messages into analytics events. The fragment is built with
 * newInstance, which stores its arguments in a Bundle. onCreate then injects the stores, restores
 * the playing animation name and registers the player-result callback. createContentView reads the
 * arguments, builds both view models and subscribes to animation requests, which
 * startVideoPlayback turns into a launch of the video player. Back presses go first to the view
 * model, then through the WebView history. The menu prints the page, and saved state keeps the
 * animation name and the loading progress.
 */
package com.sysalio.driversguide.ui.home.article;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;
import app.analytics.events.SectionViewedEvent;
import app.analytics.events.EventDispatcher;
import analytics.SurveyEvent;
import app.analytics.events.AnimationEvent;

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

import app.guide.BaseFragment2;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.parser.metadata.MetadataException;
import com.sysalio.driversguidecore.ui.ObservableWebView;

import app.brand.AnimationRepository;
import app.brand.BrandStringsKt;
import app.brand.UserFacingError;

import app.binding.WebViewBindingBase;
import app.binding.FloatingScrollBinding;

import rentanix.ui.ManualDialogFragment;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import app.error.ErrorReporter;

import app.ui.home.BookmarkAdapter;
import app.ui.home.ErrorDialogFragment;
import app.ui.home.FabUtils;
import app.ui.home.SearchToolbar;

import app.repository.BookmarkRepository;
import app.repository.ManualStore;

import app.support.ActivityUtilsKt;
import app.support.ActivityUtils;
import app.support.PrintHelper;

import manual.viewer.ManualViewModel;

public final class ArticleFragment extends BaseFragment2 {
    public static final Companion Companion = new Companion();
    public BookmarkRepository mBookmarkStore;
    public ManualStore mManualStore;
    private WebViewBindingBase mBinding;
    private ManualViewModel mArticleViewerViewModel;
    private ActivityResultLauncher resultLauncher;
    private Disposable mVideoDisposable;
    /**
     * Set when the player is launched and read by the result callback to name the finished
     * animation. It starts empty and may become null after a restore whose saved value is not a
     * String.
     */
    private String mPlayingAnimationName = "";
    private Boolean mReleaseNotesItemShowing;
    private String mTitlePath;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Every value goes into the arguments Bundle rather than into fields, so the framework can
         * hand it back when it rebuilds the fragment. createContentView and createToolbar read
         * these keys back.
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
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * A static entry point that the page bridges call with the outer fragment as its first
     * argument, so both bridge classes share one route into postCatchwordEvent.
     */
    public static final void handleCatchword(ArticleFragment fragment, String catchword, String title) {
        fragment.postCatchwordEvent(catchword, title);
    }

    /**
     * The JavaScript value undefined arrives as the string "undefined" and is dropped. Otherwise
     * only the first four characters are reported, so "ABCD-12" is sent as "ABCD".
     */
    private final void postCatchwordEvent(String catchword, String title) {
        if ("undefined".equals(catchword)) {
            return;
        }
        String catchwordMainPart = catchword.substring(0, 4);
        SectionViewedEvent.SectionViewed catchwordEvent = new SectionViewedEvent.SectionViewed(catchwordMainPart, title);
        EventDispatcher.INSTANCE.dispatch(catchwordEvent);
    }

    /**
     * Resolves the animation's file on the io scheduler, wraps the path in a player Intent and
     * launches it on the main thread. The returned Disposable is kept so onDestroy can cancel a
     * fetch that is still running.
     */
    private final void startVideoPlayback(Animation animation) {
        // The loading dialog is only needed when the video still has to be fetched
        showLoadingDialog(animation.getLocalPath() == null);
        Context context = requireContext();
        // Runs only on success. The name is stored before launching so the result callback can
        // report it.
        Consumer onIntentReady = intent -> {
            mPlayingAnimationName = animation.getName();
            AnimationEvent.PlaybackStarted startPlaybackEvent = new AnimationEvent.PlaybackStarted(mPlayingAnimationName);
            EventDispatcher.INSTANCE.dispatch(startPlaybackEvent);
            showLoadingDialog(false);
            resultLauncher.launch((Intent) intent);
        };
        mVideoDisposable = AnimationRepository.instance.loadAnimationSingle(context, animation).subscribeOn(Schedulers.io()).map(animationPath -> {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("Video Path", (String) animationPath);
            return intent;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(onIntentReady, error -> {
            Throwable throwable = (Throwable) error;
            Timber.e(throwable, "Failed to start video playback");
            showLoadingDialog(false);
            UserFacingError detail = throwable instanceof MetadataException ? ((MetadataException) throwable).getUserFacingError() : null;
            if (throwable != null) {
                ErrorReporter.INSTANCE.report(throwable, detail);
            }
            showErrorDialog(2131886541, detail);
        });
    }

    /**
     * Showing and hiding go through the same tag, so the hide path finds exactly the dialog that
     * the show path added. commitAllowingStateLoss lets the removal go through even if it runs
     * after the state has been saved.
     */
    private final void showLoadingDialog(boolean visible) {
        if (visible) {
            DialogFragment dialogFragment = ManualDialogFragment.Companion.newInstance();
            dialogFragment.setCancelable(false);
            dialogFragment.show(getChildFragmentManager(), "loading_video");
        } else {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("loading_video");
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Both bridges are registered on the same WebView under different names. Each name becomes a
     * JavaScript global that the page calls with postMessage(catchword, title). Bridge methods run
     * on a WebView thread, not the UI thread.
     */
    private final void registerCatchwordListeners() {
        WebViewBindingBase articleBinding = mBinding;

        // Receives catchwords reported by the article page's script
        final class ArticleCatchwordBridge {
            @JavascriptInterface
            public final void postMessage(String catchword, String title) {
                // When the article was opened at a target anchor, article-level catchwords are
                // dropped. Catchwords from sections still get through.
                if (mArticleViewerViewModel.hasAnchor()) {
                    Timber.i("[CATCHWORD] Ignoring Article catchword due to presence of targetAnchor. Catchword: " + catchword + " | title: " + title);
                    return;
                }
                Timber.i("[CATCHWORD] Received Article catchword: " + catchword + " | title: " + title);
                ArticleFragment.handleCatchword(ArticleFragment.this, catchword, title);
            }
        }

        articleBinding.article.addJavascriptInterface(new ArticleCatchwordBridge(), "AndroidArticleCatchwordListener");
        WebViewBindingBase sectionBinding = mBinding;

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

    /**
     * Turns the page's survey answers into Helpful or Unhelpful events tagged with the title path
     * saved in createContentView.
     */
    private final void registerSurveyListener() {
        WebViewBindingBase binding = mBinding;

        // Receives the "helpful" / "unhelpful" answers of the page's survey
        final class SurveyBridge {
            @JavascriptInterface
            public final void postMessage(String response, String entryCode, String answer) {
                Timber.i("Survey Message Received: %s | %s | %s", response, entryCode, answer);
                // A message without an entry code cannot be tied to an entry and is dropped. A
                // response other than "helpful" or "unhelpful" sends no event, and a null answer
                // is sent as an empty string.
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
                if (feedbackEvent != null) {
                    EventDispatcher.INSTANCE.dispatch(feedbackEvent);
                }
            }
        }

        binding.article.addJavascriptInterface(new SurveyBridge(), "AndroidSurveyListener");
    }

    private final void showErrorDialog(int title, UserFacingError detail) {
        ErrorDialogFragment.factory.newInstanceWithMessageId(title, detail, false).show(getChildFragmentManager(), "video_error");
    }

    public final ManualStore getManualStore() {
        return this.mManualStore;
    }

    public final BookmarkRepository getBookmarkStore() {
        return this.mBookmarkStore;
    }

    public final void handleBack() {
        this.onBackPressed();
    }

    /**
     * Only one menu item is handled; false lets other handlers see any other item. The print title
     * joins the short brand name, a space, the full brand name, a comma and the toolbar title. The
     * toolbar subtitle is used when there is no title.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != 2131362247) {
            return false;
        }
        String string = this.getToolbarViewModel().getTitle();
        String title = string == null ? this.getToolbarViewModel().getSubtitle() : string;
        Context context = this.requireContext();
        String printTitle = BrandStringsKt.getShortBrandNameForDefault(context, null, 2, null) + " " + BrandStringsKt.getBrandNameForDefault(context, null, null, 6, null) + ", " + title;
        ObservableWebView observableWebView = this.mBinding.article;
        FragmentActivity fragmentActivity = this.requireActivity();
        PrintHelper.instance.print(observableWebView, fragmentActivity, printTitle);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("playing_animation_name", this.mPlayingAnimationName);
        // The view model's loading progress is saved under the "scroll_position" key.
        // createContentView hands it back through setPendingProgress.
        outState.putInt("scroll_position", this.mArticleViewerViewModel.getLoadingProgress().get());
    }

    /**
     * The article view model gets the first chance to consume the press. If it declines, the
     * WebView steps back through its history, and only when there is no history does the base
     * class handle it. A null view model means the press is ignored.
     */
    @Override
    protected void onBackPressed() {
        BookmarkAdapter articleViewModel = this.mBinding.getViewModel();
        if (articleViewModel != null && !articleViewModel.handleBackPressed()) {
            WebView webView = this.mBinding.article;
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    protected boolean isBackPressEnabled() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mBinding = (WebViewBindingBase) DataBindingUtil.inflate(inflater, 2131558463, container, false);
        Context context = this.requireContext();
        ManualStore manualStore = this.getManualStore();
        BookmarkAdapter articleViewModel = new BookmarkAdapter(context, manualStore);
        boolean searchResult = this.requireArguments().getBoolean("search_result", false);
        ManualStore manualStore2 = this.getManualStore();
        BookmarkRepository bookmarkStore = this.getBookmarkStore();
        Observable searchAvailability = articleViewModel.observeSearchAvailability();
        Context context2 = this.requireContext();
        boolean isTablet = ActivityUtils.isTablet(context2);
        this.mArticleViewerViewModel = new ManualViewModel(context, manualStore2, bookmarkStore, searchAvailability, searchResult, isTablet);
        BaseBundle titlePathArguments = this.getArguments();
        String titlePath;
        if (titlePathArguments == null || (titlePath = titlePathArguments.getString("titlePath")) == null) {
            titlePath = "";
        }
        this.mTitlePath = titlePath;
        String title = "";
        BaseBundle titleArguments = this.getArguments();
        if (titleArguments != null) {
            String string = titleArguments.getString("title");
            if (string != null) {
                title = string;
            }
        }
        // The manual id is the title argument upper-cased with the device locale, for example
        // "brakes" becomes "BRAKES". A missing title gives an empty id.
        String manualId = title.toUpperCase(Locale.getDefault());
        this.mArticleViewerViewModel.setManualId(manualId);
        this.mBinding.setWebSource(this.mArticleViewerViewModel);
        this.mBinding.setViewModel(articleViewModel);
        // The search button is set up only when the caller asked for it.
        if (this.requireArguments().getBoolean("arg_fab_button_visibility", false)) {
            articleViewModel.setVisible(true);
            // The button is hidden when the article was opened from a search result.
            this.mBinding.searchFab.getRoot().setVisibility(searchResult ? View.GONE : View.VISIBLE);
            FloatingScrollBinding searchFab = this.mBinding.searchFab;
            FabUtils.setup(searchFab);
        }
        // The target and the "file" argument are each applied only when present, so a missing key
        // leaves the view model's own path and URL unchanged.
        BaseBundle targetArguments = this.getArguments();
        if ((targetArguments != null ? targetArguments.getString("target") : null) != null) {
            BaseBundle arguments = this.getArguments();
            this.mArticleViewerViewModel.setFilePath(arguments != null ? arguments.getString("target") : null);
        }
        BaseBundle fileArguments = this.getArguments();
        if ((fileArguments != null ? fileArguments.getString("file") : null) != null) {
            BaseBundle arguments = this.getArguments();
            this.mArticleViewerViewModel.updateCurrentUrl(arguments != null ? arguments.getString("file") : null);
        }
        BaseBundle releaseNotesArguments = this.getArguments();
        // This is null when the fragment has no arguments at all, and false when the key is
        // missing.
        this.mReleaseNotesItemShowing = releaseNotesArguments != null ? Boolean.valueOf(releaseNotesArguments.getBoolean("showing_release_notes")) : null;
        Observable animationSubject = this.mArticleViewerViewModel.getAnimationSubject();
        Consumer onNext = animation -> startVideoPlayback((Animation) animation);
        Consumer onError = throwable -> Timber.e((Throwable) throwable, "Failed to play animation");
        // Each animation the view model emits starts a playback. Errors on this stream are only
        // logged.
        animationSubject.subscribe(onNext, onError);
        Single pictureSearchEntry = this.getManualStore().hasStartingPictureSearchEntry();
        Consumer onAvailability = available -> articleViewModel.setPictureSearchAvailable((Boolean) available);
        Consumer onAvailabilityError = throwable -> Timber.e((Throwable) throwable, "Error setting search by illustration availability");
        pictureSearchEntry.subscribe(onAvailability, onAvailabilityError);
        // -1 marks the case where nothing was saved, so a fresh start leaves the pending progress
        // untouched.
        if (savedInstanceState != null) {
            int scrollPosition = savedInstanceState.getInt("scroll_position", -1);
            if (scrollPosition != -1) {
                this.mArticleViewerViewModel.setPendingProgress(scrollPosition);
            }
        }
        // The bridges are added once the binding exists, because both methods read
        // mBinding.article.
        this.registerSurveyListener();
        this.registerCatchwordListeners();
        return this.mBinding.getRoot();
    }

    @Override
    protected SearchToolbar createToolbar() {
        BaseBundle bundle = this.getArguments();
        // With no arguments Bundle both values are empty strings. With a Bundle that lacks a key,
        // getString returns null instead.
        String source = bundle != null ? bundle.getString("source") : "";
        String title = bundle != null ? bundle.getString("title") : "";
        Context context = this.requireContext();
        return new SearchToolbar(context, source, title);
    }

    /**
     * Returns true only when a WebView history step was taken, so the caller knows the back event
     * was consumed.
     */
    protected boolean handleBackNavigation() {
        if (this.mBinding.article.canGoBack()) {
            this.mBinding.article.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The injection fills the public mManualStore and mBookmarkStore fields. It has to run
        // before the stores are read.
        DriversGuideApplication.Companion.getComponent(this.requireContext()).inject(this);
        if (savedInstanceState != null) {
            Serializable serializable;
            // From API 33 the typed lookup is used. Older versions fall back to the untyped
            // getSerializable, where anything that is not a String becomes null.
            if (Build.VERSION.SDK_INT >= 33) {
                serializable = ActivityUtilsKt.getSerializable(savedInstanceState, "playing_animation_name", String.class);
            } else {
                serializable = savedInstanceState.getSerializable("playing_animation_name");
                if (!(serializable instanceof String)) {
                    serializable = null;
                }
            }
            this.mPlayingAnimationName = (String) serializable;
        }
        // Reports how much of the video was watched once the player returns
        this.resultLauncher = this.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
            ActivityResult activityResult = (ActivityResult) result;
            if (activityResult.getResultCode() == -1) {
                Intent intent = activityResult.getData();
                if (intent != null) {
                    long currentPosition = intent.getLongExtra("playerPositionMs", 0L);
                    long duration = intent.getLongExtra("videoLengthMs", 0L);
                    AnimationEvent.PlaybackEnded animationStopEvent = new AnimationEvent.PlaybackEnded(mPlayingAnimationName, (double) currentPosition / (double) duration);
                    EventDispatcher.INSTANCE.dispatch(animationStopEvent);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated only when this fragment is the last one in its parent manager's
        // list.
        List list = this.getParentFragmentManager().getFragments();
        Object topFragment = CollectionsKt.lastOrNull(list);
        if (topFragment instanceof ArticleFragment) {
            inflater.inflate(2131623937, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending animation fetch, so its callbacks cannot touch the fragment after it
        // is destroyed.
        if (mVideoDisposable != null) {
            mVideoDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment. Arguments
     * come only through newInstance.
     */
    public ArticleFragment() {
    }
}
