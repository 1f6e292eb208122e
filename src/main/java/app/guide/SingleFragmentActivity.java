/*
 * Base activity that puts a single subclass-created fragment into R.id.fragment_content and closes
 * the whole activity on up navigation. Unlike FragmentHostActivity it keeps no back stack of its
 * own. It checks the container on every creation, including recreation, so restored fragments are
 * not added twice.
 */
package app.guide;


import androidx.appcompat.app.ActionBar;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sysalio.driversguide.BaseActivity;
import com.sysalio.driversguide.R;

/** Base activity for screens that host a single fragment. */
public abstract class SingleFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.toolbar_activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");

        if (fragmentManager.findFragmentById(R.id.fragment_content) == null) {
            Fragment fragment = createStartFragment();
            // A null start fragment is only logged through Timber, leaving the container empty
            // instead of failing the transaction.
            if (fragment != null) {
                fragmentManager.beginTransaction()
                        .add(R.id.fragment_content, fragment)
                        .commit();
            } else {
                Timber.e("onCreate(): Unable to create a fragment, fragment is null");
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && showsHomeAsUp()) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected abstract Fragment createStartFragment();

    /**
     * The up arrow appears only when the layout supplies an action bar and a subclass returns true
     * here.
     */
    protected boolean showsHomeAsUp() {
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes the activity directly, since the fragment was added without a back-stack
        // entry and there is nothing to pop.
        finish();
        return true;
    }
}
