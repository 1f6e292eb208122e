package com.sysalio.driversguide.ui.home.article;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.guide.SingleFragmentActivity;

/**
 * Shows one article of the manual: hosts ArticleFragment with the article named by the intent.
 */
public final class ArticleViewerActivity extends SingleFragmentActivity {
    public static final Factory factory = new Factory();

    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TARGET = "target";
    private static final String EXTRA_TITLE_PATH = "titlePath";
    private static final String EXTRA_SEARCH_RESULT = "search_result";
    private static final String EXTRA_SHOW_SEARCH_FAB = "arg_fab_button_visibility";

    @Override
    protected Fragment createStartFragment() {
        Intent intent = getIntent();
        return ArticleFragment.Companion.newInstance(intent.getStringExtra(EXTRA_SOURCE), intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_TARGET), intent.getStringExtra(EXTRA_TITLE_PATH),
                intent.getBooleanExtra(EXTRA_SEARCH_RESULT, false), intent.getBooleanExtra(EXTRA_SHOW_SEARCH_FAB, false));
    }

    /**
     * Back and up go to the article first, which steps back inside the page before it closes.
     */
    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * source is the toolbar title (where the article was opened from), title the article's title,
         * target the content file (with an optional "#anchor"), titlePath the entries' path
         * ("A > B") that surveys report.
         */
        public Intent createIntent(Context context, String source, String title, String target, String titlePath,
                                   boolean searchResult, boolean showSearchFab) {
            Intent intent = new Intent(context, ArticleViewerActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_TARGET, target);
            intent.putExtra(EXTRA_TITLE_PATH, titlePath);
            intent.putExtra(EXTRA_SEARCH_RESULT, searchResult);
            intent.putExtra(EXTRA_SHOW_SEARCH_FAB, showSearchFab);
            return intent;
        }
    }
}
