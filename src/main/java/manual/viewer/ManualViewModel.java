/*
 * Drives a WebView that shows manual pages, exposing data-binding values for loading progress, FAB
 * size and visibility, and the current URL and anchor. setFilePath resolves a file through
 * ManualStore into currentUrl, which toggleBookmarkUri and getCurrentFilePath read later. The
 * WebViewClient from createWebViewClient sends tapped links through a short-circuit chain for
 * missing local files, bookmark schemes, video schemes and external links. After each page load it
 * injects font-size and bookmark scripts, then either applies a pending progress value or scrolls
 * to the anchor. Store lookups run as RxJava subscriptions, and their errors are only logged.
 */
package manual.viewer;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.subjects.Subject;

import app.repository.BookmarkRepository;
import app.repository.ManualStore;

import app.brand.BrandUtils;
import app.brand.ManualFiles;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableInt;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.data.Bookmark;
import com.sysalio.driversguidecore.model.data.Manual;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.io.File;
import java.util.Objects;
import java.util.Set;

import io.reactivex.functions.Consumer;

import app.support.ActivityUtils;

import app.analytics.events.BookmarkEvent;
import app.analytics.events.EventDispatcher;
import app.analytics.events.NavigationEvent;

public final class ManualViewModel extends BaseObservable {
  public static final Companion companion = new Companion();
  /**
   * Raw path given to setFilePath. It may carry "#anchor" and "?query" parts, which getAnchor
   * parses, while findBookmarkForPath uses only its file name.
   */
  private String filePath;
  /**
   * Content URL resolved by setFilePath or by onPageFinished. getCurrentFilePath returns it, and
   * toggleBookmarkUri takes the bookmark's file name from it.
   */
  private String currentUrl;
  private String manualId;
  /**
   * Written only by the fab-menu subscription made in the constructor, and read by
   * getFabVisibility.
   */
  private boolean fabVisible;
  private final Context context;
  private ObservableInt loadingProgress;
  /**
   * -1 means nothing is pending. Any other value is copied into loadingProgress by the next
   * onPageFinished and then reset. While it is set, getCurrentFilePath drops the URL fragment.
   */
  private int pendingProgress;
  private final ManualStore manualStore;
  private final BookmarkRepository bookmarkStore;
  /**
   * Boxed from the constructor's primitive arguments, so these fields are never null in this
   * class.
   */
  private final Boolean bookmarkEnabled;
  private final Boolean fabEnabled;
  /**
   * A PublishSubject, so observers of getAnimationSubject receive only animations looked up after
   * they subscribe.
   */
  private final Subject animationSubject;

  public ManualViewModel(Context context, ManualStore manualStore, BookmarkRepository bookmarkStore, Observable fabMenuOpen, boolean fabEnabled, boolean bookmarkEnabled) {
    super();
    this.context = context;
    this.loadingProgress = new ObservableInt();
    this.pendingProgress = -1;
    this.manualStore = manualStore;
    this.bookmarkStore = bookmarkStore;
    this.bookmarkEnabled = bookmarkEnabled;
    this.fabEnabled = fabEnabled;
    PublishSubject subject = PublishSubject.create();
    this.animationSubject = subject;
    // The FAB shows only when the menu is open and bookmarking is off. For example, open=true with
    // bookmarkEnabled=false gives true, and with bookmarkEnabled=true it gives false on every
    // emission.
    Function1 mapper = (value) -> {
      return computeBookmarkEnabled(bookmarkEnabled, (Boolean) value);
    };
    Observable mappedFabState = fabMenuOpen.map((value) -> {
      return applyBooleanMapper(mapper, value);
    });
    Function1 setter = (visible) -> {
      return setFabVisibility(this, (Boolean) visible);
    };
    Consumer acceptFabState = (value) -> {
      acceptFabState(setter, value);
    };
    Function1 acceptError = (value) -> {
      return logFabError((Throwable) value);
    };
    // By the RxJava contract, an error ends this subscription after it is logged, so fabVisible
    // keeps its last value.
    mappedFabState.subscribe(acceptFabState, (value) -> {
      acceptFabError(acceptError, value);
    });
    // Each progress change re-fires the property id that setFabVisibility also notifies, so
    // bindings tied to it re-read getFabVisibility, which depends on both values.
    this.loadingProgress.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(androidx.databinding.Observable observable, int propertyId) {
        notifyPropertyChanged(120);
      }
    });
  }

  /**
   * Small adapters like this one just forward an RxJava callback to a Function1 lambda and ignore
   * its Unit result.
   */
  private static final void acceptAddBookmarkError(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  private static final Unit logBookmarkToggleError(Throwable error) {
    Timber.Forest.e(error, "Error toggling bookmark");
    return Unit.INSTANCE;
  }

  private static final void acceptToggleError(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  /**
   * Returns the text after the first "#" and before the first "?". For example,
   * "a.html#sec2?title=x" gives "sec2" and "a.html" gives null. Kotlin's split keeps trailing
   * empty parts, so "a.html#" gives "" rather than null.
   */
  private final String extractAnchor(String filePath) {
    if (filePath != null) {
      String[] parts = (String[]) StringsKt.split(filePath, new String[]{"#"}, false, 0).toArray(new String[0]);
      if (parts.length > 1) {
        String[] anchorParts = (String[]) StringsKt.split(parts[1], new String[]{"?"}, false, 0).toArray(new String[0]);
        return anchorParts[0];
      }
    }

    return null;
  }

  /**
   * Pipeline: current manual, then the set of bookmarks for this file, then each bookmark with a
   * link, then the anchor after "#", then all anchors joined with "|", then a disableBookmarks JS
   * call. With no matching bookmarks, reduce completes empty and no script is emitted. Null is
   * returned only when manualStore is absent or an operator returns null.
   */
  private final Maybe buildBookmarkScript() {
    ManualStore store = this.manualStore;
    if (store != null) {
      Maybe manualMaybe = store.getCurrentManual();
      if (manualMaybe != null) {
        Function1 bookmarksLookup = (manual) -> {
          return findBookmarkForPath(this, (Manual) manual);
        };
        Maybe bookmarkSets = manualMaybe.flatMap((manual) -> {
          return applyManualMapper(bookmarksLookup, manual);
        });
        if (bookmarkSets != null) {
          Function1 setMapper = (set) -> {
            return toObservable((Set) set);
          };
          Observable bookmarks = bookmarkSets.flatMapObservable((set) -> {
            return applyBookmarkMapper(setMapper, set);
          });
          if (bookmarks != null) {
            Function1 targetCheck = (bookmark) -> {
              return hasBookmarkTarget((Bookmark) bookmark);
            };
            Observable withTarget = bookmarks.filter((bookmark) -> {
              return applyBookmarkPredicate(targetCheck, bookmark);
            });
            if (withTarget != null) {
              Function1 anchorMapper = (bookmark) -> {
                return extractBookmarkAnchor((Bookmark) bookmark);
              };
              Observable anchorStream = withTarget.map((bookmark) -> {
                return applyStringMapper(anchorMapper, bookmark);
              });
              if (anchorStream != null) {
                // Folds anchors pairwise, left to right. For example, "a", "b", "c" becomes "a|b"
                // and then "a|b|c".
                Maybe joinedAnchors = anchorStream.reduce((anchor1, anchor2) -> {
                  return joinPair((String) anchor1, (String) anchor2);
                });
                if (joinedAnchors != null) {
                  Function1 scriptMapper = (anchors) -> {
                    return buildDisableBookmarksScript(this, (String) anchors);
                  };
                  Maybe script = joinedAnchors.map((anchors) -> {
                    return applyJsMapper(scriptMapper, anchors);
                  });
                  return script;
                }
              }
            }
          }
        }
      }
    }

    return null;
  }

  private final void postPageTitle(String url) {
    // Only quicklink-style URLs with a "?title" or "?hotspot=true" query are reported. Any other
    // URL returns without dispatching.
    boolean hasTitle = StringsKt.contains(url, "?title", false);
    if (hasTitle || StringsKt.contains(url, "?hotspot=true", false)) {
      String titleParameter = Uri.parse(BrandUtils.fromPath(url)).getQueryParameter("title");
      // Double quotes are stripped from the title, so a title query of "Oil" in quotes is reported
      // as Oil. If no title parameter exists, the title is null.
      final String title = titleParameter != null ? (new Regex("\"")).replace(titleParameter, "") : null;
      final EventDispatcher dispatcher = EventDispatcher.INSTANCE;
      // manualId stays null unless setManualId was called first.
      NavigationEvent.QuicklinkUsed event = new NavigationEvent.QuicklinkUsed(this.manualId, title);
      (dispatcher).dispatch(event);
    }

  }

  /**
   * Looks up bookmarks by the file name of filePath, not of currentUrl, so the lookup follows the
   * file last passed to setFilePath.
   */
  private static final MaybeSource findBookmarkForPath(ManualViewModel viewModel, Manual manual) {
    String path = viewModel.filePath;
    Maybe result = null;
    if (path != null) {
      BookmarkRepository repository = viewModel.bookmarkStore;
      if (repository != null) {
        Single bookmarks = repository.findBookmarksByArticlePath(manual, ManualFiles.getFileName(path));
        if (bookmarks != null) {
          result = bookmarks.toMaybe();
        }
      }
    }

    return result;
  }

  private static final MaybeSource applyManualMapper(Function1 callback, Object p0) {
    return (MaybeSource) callback.invoke(p0);
  }

  private static final ObservableSource toObservable(Set it) {
    return Observable.fromIterable(it);
  }

  private static final ObservableSource applyBookmarkMapper(Function1 callback, Object p0) {
    return (ObservableSource) callback.invoke(p0);
  }

  /**
   * Keeps only bookmarks with a link, so extractBookmarkAnchor later sees a non-null link.
   */
  private static final boolean hasBookmarkTarget(Bookmark bookmark) {
    boolean hasTarget;
    if (bookmark.getLink() != null) {
      hasTarget = true;
    } else {
      hasTarget = false;
    }

    return hasTarget;
  }

  private static final boolean applyBookmarkPredicate(Function1 callback, Object p0) {
    Object result = callback.invoke(p0);
    return ((Boolean) result).booleanValue();
  }

  /**
   * Takes the segment after the first "#". For example, "intro.html#s3" gives "s3".
   */
  private static final String extractBookmarkAnchor(Bookmark bookmark) {
    String path = bookmark.getLink();
    String anchor;
    if (path != null) {
      anchor = ((String[]) StringsKt.split(path, new String[]{"#"}, false, 0).toArray(new String[0]))[1];
    } else {
      anchor = null;
    }

    return anchor;
  }

  private static final String applyStringMapper(Function1 callback, Object p0) {
    return (String) callback.invoke(p0);
  }

  private static final String joinPair(String s1, String s2) {
    return s1 + "|" + s2;
  }

  /**
   * The second JS argument is a localized string loaded from app resources. The anchor list is
   * passed as one "|"-joined string.
   */
  private static final String buildDisableBookmarksScript(ManualViewModel viewModel, String anchors) {
    return "disableBookmarks(\"" + anchors + "\", \"" + viewModel.context.getString(2131886533) + "\")";
  }

  private static final String applyJsMapper(Function1 callback, Object p0) {
    return (String) callback.invoke(p0);
  }

  // Maps the system font scale onto the page's font size levels 1 to 4.
  private final String buildFontSizeScript() {
    // Worked values: fontScale 1.0 gives round(0)=0, clamped to 1. A scale of 1.15 gives
    // 4*0.15/0.3=2. A scale of 1.3 gives 4. A scale of 0.85 gives -2, clamped to 1.
    return "setFontSize(" + Math.min(4,
        Math.max(1, Math.round(4 * (this.context.getResources().getConfiguration().fontScale - 1.0F) / 0.29999995F)))
        + ", " + ActivityUtils.getFontSizeMode(this.context) + ")";
  }

  /**
   * The scheme is compared case-insensitively. Every non-file URI is handed to an ACTION_VIEW
   * intent, and returning true stops the WebView from loading it itself.
   */
  private final boolean openExternalLink(Uri uri) {
    if (!StringsKt.equals(uri.getScheme(), "file", true)) {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(uri);
      this.context.startActivity(intent);
      return true;
    } else {
      return false;
    }
  }

  private final boolean handleVideoUri(Uri uri) {
    if (Objects.equals(uri.getScheme(), "video")) {
      String uriString = uri.toString();
      String videoCode = uriString.substring(StringsKt.lastIndexOf(uriString, "/", StringsKt.getLastIndex(uriString), false) + 1);
      ManualStore store = this.manualStore;
      if (store != null) {
        Single animationLookup = store.getAnimation(videoCode);
        if (animationLookup != null) {
          Function1 recorder = (t) -> {
            return recordAnimation(this, (Animation) t);
          };
          Consumer onAnimation = (t) -> {
            acceptAnimation(recorder, t);
          };
          Function1 errorLogger = (p0) -> {
            return logAnimationError((Throwable) p0);
          };
          animationLookup.subscribe(onAnimation, (p0) -> {
            acceptAnimationError(errorLogger, p0);
          });
        }
      }

      return true;
    } else {
      return false;
    }
  }

  /**
   * Pushes the looked-up animation to observers of getAnimationSubject, which decide how to play
   * it.
   */
  private static final Unit recordAnimation(ManualViewModel viewModel, Animation t) {
    (viewModel.animationSubject).onNext(t);
    return Unit.INSTANCE;
  }

  private static final void acceptAnimation(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  private static final Boolean computeBookmarkEnabled(boolean bookmarkEnabled, boolean flag) {
    return flag && !bookmarkEnabled;
  }

  private static final Unit logAnimationError(Throwable error) {
    Timber.Forest.e(error, "Failed to lookup animation");
    return Unit.INSTANCE;
  }

  private static final Boolean applyBooleanMapper(Function1 callback, Object p0) {
    return (Boolean) callback.invoke(p0);
  }

  private static final void acceptAnimationError(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  /**
   * Notifies the same property id that loadingProgress changes re-fire, so the bound FAB
   * visibility is re-evaluated.
   */
  private static final Unit setFabVisibility(ManualViewModel viewModel, boolean visible) {
    viewModel.fabVisible = visible;
    viewModel.notifyPropertyChanged(120);
    return Unit.INSTANCE;
  }

  private static final void acceptFabState(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  private static final Unit logFabError(Throwable error) {
    Timber.Forest.e(error, "Error setting FAB visibility");
    return Unit.INSTANCE;
  }

  private static final void acceptFileLoadError(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  private static final void acceptFabError(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  private static final Unit setCurrentUrlFromEvent(ManualViewModel viewModel, String url) {
    viewModel.setCurrentUrl(url);
    return Unit.INSTANCE;
  }

  private static final void acceptFileLoad(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  /**
   * These static accessors let the anonymous WebViewClient reach private members and fields of
   * this class.
   */
  public static final String extractAnchorOf(ManualViewModel viewModel, String filePath) {
    return viewModel.extractAnchor(filePath);
  }

  private static final Unit logFileError(Throwable error) {
    Timber.Forest.e(error, "Error loading file");
    return Unit.INSTANCE;
  }

  public static final Maybe buildBookmarkScriptOf(ManualViewModel viewModel) {
    return viewModel.buildBookmarkScript();
  }

  public static final String fontScriptOf(ManualViewModel viewModel) {
    return viewModel.buildFontSizeScript();
  }

  public static final Context contextOf(ManualViewModel viewModel) {
    return viewModel.context;
  }

  /**
   * Runs against the current manual. If getCurrentManual completes empty, nothing is removed and
   * nothing is logged.
   */
  private final void removeBookmarkFlow(String bookmarkTitle, String articlePath) {
    ManualStore store = this.manualStore;
    if (store != null) {
      Maybe manualMaybe = store.getCurrentManual();
      if (manualMaybe != null) {
        Function1 remover = (manual) -> {
          return removeBookmark(this, bookmarkTitle, articlePath, (Manual) manual);
        };
        Consumer onManual = (manual) -> {
          acceptRemoval(remover, manual);
        };
        Function1 errorLogger = (t) -> {
          return logRemoveBookmarkError((Throwable) t);
        };
        manualMaybe.subscribe(onManual, (t) -> {
          acceptRemovalError(errorLogger, t);
        });
      }
    }
  }

  public static final int pendingProgressOf(ManualViewModel viewModel) {
    return viewModel.pendingProgress;
  }

  private static final Unit removeBookmark(ManualViewModel viewModel, String bookmarkTitle, String articlePath, Manual manual) {
    BookmarkRepository repository;
    if (manual != null) {
      repository = viewModel.bookmarkStore;
      if (repository != null) {
        repository.removeBookmarkForArticle(manual, bookmarkTitle, articlePath);
      }
    }

    return Unit.INSTANCE;
  }

  public static final ManualStore manualStoreOf(ManualViewModel viewModel) {
    return viewModel.manualStore;
  }

  private static final void acceptRemoval(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  public static final boolean openExternalOf(ManualViewModel viewModel, Uri uri) {
    return viewModel.openExternalLink(uri);
  }

  private static final Unit logRemoveBookmarkError(Throwable error) {
    Timber.Forest.e(error, "Failed to remove bookmark");
    return Unit.INSTANCE;
  }

  public static final boolean handleVideoOf(ManualViewModel viewModel, Uri uri) {
    return viewModel.handleVideoUri(uri);
  }

  private static final void acceptRemovalError(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  /**
   * Sets currentUrl without notifying bindings, unlike setCurrentUrl.
   */
  public static final void setCurrentUrlOf(ManualViewModel viewModel, String currentUrl) {
    viewModel.currentUrl = currentUrl;
  }

  public static final void setPendingProgressOf(ManualViewModel viewModel, int pendingProgress) {
    viewModel.pendingProgress = pendingProgress;
  }

  public static final void setLoadingProgressOf(ManualViewModel viewModel, ObservableInt loadingProgress) {
    viewModel.loadingProgress = loadingProgress;
  }

  public static final void updatePageTitleOf(ManualViewModel viewModel, String url) {
    viewModel.postPageTitle(url);
  }

  private final void addBookmarkFlow(String bookmarkTitle, String articlePath) {
    ManualStore store = this.manualStore;
    if (store != null) {
      Maybe manualMaybe = store.getCurrentManual();
      if (manualMaybe != null) {
        Function1 adder = (manual) -> {
          return addBookmark(this, bookmarkTitle, articlePath, (Manual) manual);
        };
        Consumer onManual = (manual) -> {
          acceptAddBookmark(adder, manual);
        };
        Function1 errorLogger = (t) -> {
          return logAddBookmarkError((Throwable) t);
        };
        manualMaybe.subscribe(onManual, (t) -> {
          acceptAddBookmarkError(errorLogger, t);
        });
      }
    }
  }

  /**
   * The Single's value is consumed by toggleBookmark as a Boolean that says whether this title and
   * article path are already bookmarked.
   */
  private static final MaybeSource findBookmark(ManualViewModel viewModel, String bookmarkTitle, String articlePath, Manual manual) {
    BookmarkRepository repository = viewModel.bookmarkStore;
    if (repository != null) {
      Single bookmarks = repository.findBookmarks(manual, bookmarkTitle, articlePath);
      if (bookmarks != null) {
        return bookmarks.toMaybe();
      }
    }

    return null;
  }

  private static final Unit addBookmark(ManualViewModel viewModel, String bookmarkTitle, String articlePath, Manual manual) {
    BookmarkRepository repository;
    if (manual != null) {
      repository = viewModel.bookmarkStore;
      if (repository != null) {
        repository.addBookmark(manual, bookmarkTitle, articlePath);
      }
    }

    return Unit.INSTANCE;
  }

  private static final MaybeSource applyManualLookup(Function1 callback, Object p0) {
    return (MaybeSource) callback.invoke(p0);
  }

  private static final void acceptAddBookmark(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  private static final Unit logAddBookmarkError(Throwable error) {
    Timber.Forest.e(error, "Failed to add bookmark");
    return Unit.INSTANCE;
  }

  private static final void acceptToggle(Function1 callback, Object p0) {
    callback.invoke(p0);
  }

  /**
   * Existing bookmarks are removed and new ones added. The analytics event is dispatched right
   * away, without waiting for the asynchronous repository call.
   */
  private static final Unit toggleBookmark(ManualViewModel viewModel, String bookmarkTitle, String articlePath, boolean alreadyExistingBookmark) {
    if (alreadyExistingBookmark) {
      viewModel.removeBookmarkFlow(bookmarkTitle, articlePath);
      BookmarkEvent deleted = new BookmarkEvent.BookmarkDeleted(bookmarkTitle);
      EventDispatcher.INSTANCE.dispatch(deleted);
    } else {
      viewModel.addBookmarkFlow(bookmarkTitle, articlePath);
      BookmarkEvent created = new BookmarkEvent.BookmarkCreated(bookmarkTitle);
      EventDispatcher.INSTANCE.dispatch(created);
    }

    return Unit.INSTANCE;
  }

  public final int getFabSize() {
    Boolean fabEnabled = this.fabEnabled;
    int size;
    // The first dimension is used when fabEnabled is false or bookmarkEnabled is true. Otherwise
    // the second is used.
    if (fabEnabled != null && !fabEnabled.booleanValue() || Objects.equals(this.bookmarkEnabled, Boolean.TRUE)) {
      size = this.context.getResources().getDimensionPixelSize(2131165387);
    } else {
      size = this.context.getResources().getDimensionPixelSize(2131165388);
    }

    return size;
  }

  public final String getCurrentFilePath() {
    String path;
    if (this.pendingProgress != -1) {
      String fpFromUrl = this.currentUrl;
      path = fpFromUrl != null
          ? ((String[]) StringsKt.split(fpFromUrl, new String[]{"#"}, false, 0).toArray(new String[0]))[0]
          : null;
    } else {
      path = this.currentUrl;
    }

    return path;
  }

  public final boolean hasAnchor() {
    boolean anchorPresent;
    if (this.getAnchor() != null) {
      anchorPresent = true;
    } else {
      anchorPresent = false;
    }

    return anchorPresent;
  }

  public final Observable getAnimationSubject() {
    return this.animationSubject;
  }

  public final int getFabVisibility() {
    int visibility;
    // Returns 0 (View.VISIBLE) only when progress is nonzero and fabVisible is false. Otherwise it
    // returns 8 (View.GONE).
    if (this.loadingProgress.get() != 0 && !this.fabVisible) {
      visibility = 0;
    } else {
      visibility = 8;
    }

    return visibility;
  }

  public final String getAnchor() {
    return this.extractAnchor(this.filePath);
  }

  /**
   * Upper bound for the bound progress bar, which pairs with the values held in loadingProgress.
   */
  public final int getMaxProgress() {
    return 100;
  }

  public final ObservableInt getLoadingProgress() {
    return this.loadingProgress;
  }

  /**
   * Each call builds a new client bound to this view model. Its callbacks read and write the view
   * model's currentUrl, pendingProgress and loadingProgress.
   */
  public final WebViewClient createWebViewClient() {
    return new WebViewClient() {
      private static final Unit setLocalPathOf(ManualViewModel viewModel, String path) {
        ManualViewModel.setCurrentUrlOf(viewModel, path);
        return Unit.INSTANCE;
      }

      private static final void acceptLocalPath(Function1 callback, Object p0) {
        callback.invoke(p0);
      }

      private static final Unit logLocalPathError(Throwable error) {
        Timber.Forest.e(error, "Failed to update local copy of file path");
        return Unit.INSTANCE;
      }

      private static final void acceptLocalPathError(Function1 callback, Object p0) {
        callback.invoke(p0);
      }

      private static final Unit runPageFinishedScript(WebView view, String js) {
        if (js != null) {
          view.evaluateJavascript(js, null);
        } else {
          Timber.Forest.e("onPageFinished(): unable to evaluate Javascript, Javascript is null");
        }

        return Unit.INSTANCE;
      }

      private static final void acceptPageScript(Function1 callback, Object p0) {
        callback.invoke(p0);
      }

      private static final Unit logBookmarkStateError(Throwable error) {
        Timber.Forest.e(error, "Failed to update bookmark state");
        return Unit.INSTANCE;
      }

      private static final void acceptBookmarkStateError(Function1 callback, Object p0) {
        callback.invoke(p0);
      }

      private final void scrollToAnchor(WebView view, String url) {
        String anchor = ManualViewModel.extractAnchorOf(ManualViewModel.this, url);
        if (anchor != null) {
          // The anchor is inserted as an element id for getElementById, and the page is scrolled
          // so that element is in view.
          view.evaluateJavascript("document.getElementById(\"" + anchor + "\").scrollIntoView();", null);
        }

      }

      private final boolean handleUrlOverride(Uri url) {
        ManualViewModel viewModel = ManualViewModel.this;
        String urlString = url.toString();
        // The quicklink analytics event is posted for every intercepted URL, before any handler
        // runs.
        ManualViewModel.updatePageTitleOf(viewModel, urlString);
        // Order matters because || short-circuits: missing local files, then bookmark schemes,
        // then video, then external links. Only file URIs that exist, or that have no path, fall
        // through to false, which lets the WebView load them.
        return ManualViewModel.this.isMissingLocalFile(url) || ManualViewModel.this.handleBookmarkUri(url) || ManualViewModel.handleVideoOf(ManualViewModel.this, url) || ManualViewModel.openExternalOf(ManualViewModel.this, url);
      }

      @Override
      public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Reloads skip the scroll so the reader's position is kept. New history entries jump to
        // their anchor.
        if (!isReload) {
          this.scrollToAnchor(view, url);
        }

      }

      @Override
      public void onPageFinished(final WebView view, final String url) {
        ManualStore store = ManualViewModel.manualStoreOf(ManualViewModel.this);
        if (store != null) {
          // Resolves the finished URL again and stores the result in currentUrl without notifying
          // bindings. This lets toggleBookmarkUri use the page actually shown after in-page
          // navigation.
          Maybe fileEntry = store.getContentUrl(ManualViewModel.contextOf(ManualViewModel.this), url);
          if (fileEntry != null) {
            ManualViewModel viewModel = ManualViewModel.this;
            Function1 pathSetter = (path) -> {
              return setLocalPathOf(viewModel, (String) path);
            };
            Consumer onPath = (t) -> {
              acceptLocalPath(pathSetter, t);
            };
            Function1 pathErrorLogger = (error) -> {
              return logLocalPathError((Throwable) error);
            };
            fileEntry.subscribe(onPath, (t) -> {
              acceptLocalPathError(pathErrorLogger, t);
            });
          }
        }

        // Forces the body's overflow to visible, so the page's own styles cannot block scrolling.
        view.evaluateJavascript("document.getElementsByTagName('BODY')[0].style.overflow='visible';", null);
        view.evaluateJavascript(ManualViewModel.fontScriptOf(ManualViewModel.this), null);
        Maybe bookmarkScript = ManualViewModel.buildBookmarkScriptOf(ManualViewModel.this);
        if (bookmarkScript != null) {
          Function1 scriptRunner = (js) -> {
            return runPageFinishedScript(view, (String) js);
          };
          Consumer onScript = (t) -> {
            acceptPageScript(scriptRunner, t);
          };
          Function1 stateErrorLogger = (error) -> {
            return logBookmarkStateError((Throwable) error);
          };
          bookmarkScript.subscribe(onScript, (t) -> {
            acceptBookmarkStateError(stateErrorLogger, t);
          });
        }

        String extraScript = PageScripts.buildScript(ManualViewModel.contextOf(ManualViewModel.this));
        if (extraScript != null) {
          view.evaluateJavascript(extraScript, null);
        }

        // A pending progress value is applied once and then reset to -1. In that case the anchor
        // scroll is skipped, and it runs only when nothing was pending.
        if (ManualViewModel.pendingProgressOf(ManualViewModel.this) != -1) {
          ManualViewModel.this.getLoadingProgress().set(ManualViewModel.pendingProgressOf(ManualViewModel.this));
          ManualViewModel.setPendingProgressOf(ManualViewModel.this, -1);
        } else {
          this.scrollToAnchor(view, url);
        }

      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        return this.handleUrlOverride(url);
      }
    };
  }

  /**
   * Both schemes lead to the same toggle. Whether to add or delete is decided by the repository
   * lookup, not by the scheme. The authority and path are joined and percent-decoded into the
   * "anchor|title" form.
   */
  public final boolean handleBookmarkUri(Uri uri) {
    String it = uri.getScheme();
    boolean handled;
    if (!Objects.equals(it, "addbookmark") && !Objects.equals(it, "deletebookmark")) {
      handled = false;
    } else {
      it = Uri.decode(uri.getAuthority() + uri.getPath());
      this.toggleBookmarkUri(it);
      handled = true;
    }

    return handled;
  }

  public final boolean isBackEnabled() {
    return true;
  }

  /**
   * A null path only clears filePath and leaves currentUrl as it was. Otherwise the content URL is
   * resolved asynchronously and set through setCurrentUrl, which refreshes all bindings.
   */
  public final void setFilePath(String filePath) {
    this.filePath = filePath;
    if (filePath != null) {
      ManualStore store = this.manualStore;
      if (store != null) {
        Maybe fileEntry = store.getContentUrl(this.context, filePath);
        if (fileEntry != null) {
          Function1 urlSetter = (path) -> {
            return setCurrentUrlFromEvent(this, (String) path);
          };
          Consumer onUrl = (url) -> {
            acceptFileLoad(urlSetter, url);
          };
          Function1 errorLogger = (error) -> {
            return logFileError((Throwable) error);
          };
          fileEntry.subscribe(onUrl, (error) -> {
            acceptFileLoadError(errorLogger, error);
          });
        }
      }
    }

  }

  /**
   * True only for a file URI whose path points to a non-existent file. Returning true makes
   * handleUrlOverride cancel the load and logs a warning.
   */
  public final boolean isMissingLocalFile(Uri uri) {
    boolean missing;
    if (Objects.equals(uri.getScheme(), "file")) {
      String path = uri.getPath();
      if (path != null) {
        File localFile = new File(path);
        if (!localFile.exists()) {
          Timber.Forest.w("Url loading was aborted for Uri %s because the local file does not exist", uri);
          missing = true;
          return missing;
        }
      }
    }

    missing = false;
    return missing;
  }

  public final void updateCurrentUrl(String url) {
    this.setCurrentUrl(url);
  }

  public final void animateProgress() {
    ObjectAnimator.ofInt(this.loadingProgress, "", new int[]{0}).setDuration(300L).start();
  }

  /**
   * notifyChange refreshes every bound property, including anchor and file-path bindings that
   * depend on this URL.
   */
  public final void setCurrentUrl(String currentUrl) {
    this.currentUrl = currentUrl;
    this.notifyChange();
  }

  /**
   * Only stored here. It takes effect at the next onPageFinished.
   */
  public final void setPendingProgress(int pendingProgress) {
    this.pendingProgress = pendingProgress;
  }

  public final void setManualId(String manualId) {
    this.manualId = manualId;
  }

  // Expects "anchor|title"; the anchor is joined to the current file to form the article path.
  public final void toggleBookmarkUri(String bookmarkUriWithoutScheme) {
    // If currentUrl is null or has no file name, the article path falls back to "#anchor". For
    // example, with file name chapter3.html and input "sec2|Brakes", the title is "Brakes" and
    // articlePath is "chapter3.html#sec2".
    String path = this.currentUrl;
    String filePathBookmarkPart;
    if (path == null || (filePathBookmarkPart = ManualFiles.getFileName(path)) == null) {
      filePathBookmarkPart = "";
    }

    String[] parts = (String[]) StringsKt.split(bookmarkUriWithoutScheme, new String[]{"|"}, false, 0).toArray(new String[0]);
    String bookmarkTitle = parts[1];
    String articlePath = filePathBookmarkPart + "#" + parts[0];
    ManualStore store = this.manualStore;
    if (store != null) {
      Maybe manualMaybe = store.getCurrentManual();
      if (manualMaybe != null) {
        Function1 finder = (manual) -> {
          return findBookmark(this, bookmarkTitle, articlePath, (Manual) manual);
        };
        // Asks the repository whether this exact title and article path already exist.
        // toggleBookmark then removes or adds the bookmark based on the answer.
        Maybe existing = manualMaybe.flatMap((manual) -> {
          return applyManualLookup(finder, manual);
        });
        if (existing != null) {
          Function1 toggler = (alreadyExistingBookmark) -> {
            return toggleBookmark(this, bookmarkTitle, articlePath, (Boolean) alreadyExistingBookmark);
          };
          Consumer onExisting = (t) -> {
            acceptToggle(toggler, t);
          };
          Function1 errorLogger = (error) -> {
            return logBookmarkToggleError((Throwable) error);
          };
          existing.subscribe(onExisting, (t) -> {
            acceptToggleError(errorLogger, t);
          });
        }
      }
    }

  }

  public static final class Companion {
    private Companion() {
    }
  }
}
