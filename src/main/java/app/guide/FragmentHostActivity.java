/*
 * Base activity that shows one fragment at a time in R.id.fragment_content and keeps earlier ones
 * on the fragment back stack. On a fresh start, onCreate sets the toolbar layout and adds the
 * subclass's start fragment without a back-stack entry. After that, showFragment pushes
 * replacements and navigateBack pops them, finishing the activity once the stack is empty.
 * replaceFragment clears the stack before swapping in a new root.
 */
package app.guide;


import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sysalio.driversguide.BaseActivity;
import com.sysalio.driversguide.R;

/** Hosts multiple fragments and manages navigation between them via the back stack. */
public abstract class FragmentHostActivity extends BaseActivity implements FragmentNavigator {

    @Override
    public void showFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The back-stack entry name joins the fragment's toString with its hash code, giving each
        // pushed fragment its own entry. Going back restores the fragment it replaced.
        transaction.addToBackStack("" + fragment + fragment.hashCode())
                .replace(R.id.fragment_content, fragment)
                .commit();
    }

    public void replaceFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // The loop ends only when getBackStackEntryCount() returns 0, the state in which navigateBack finishes the
        // activity.
        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack only enqueues the pop, so the count would not drop inside this loop.
            // The immediate variant runs each pop at once.
            getSupportFragmentManager().popBackStackImmediate();
        }
        // The new fragment is committed without addToBackStack, so it becomes the root, and
        // navigateBack from it finishes the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, fragment)
                .commit();
    }

    @Override
    public void navigateBack() {
        // Example: after onCreate and one showFragment the count is 1, so the first back returns
        // to the start fragment and the second finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        navigateBack();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.toolbar_activity);

        // On recreation the fragment manager restores the fragments it held, so adding the start
        // fragment again would duplicate it.
        if (savedInstanceState != null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");

        // This check also prevents a second start fragment when the container already holds one.
        if (fragmentManager.findFragmentById(R.id.fragment_content) == null) {
            Fragment startFragment = createStartFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_content, startFragment)
                    .commit();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && showsHomeAsUp()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    protected abstract Fragment createStartFragment();

    /**
     * Subclasses return true to show an up arrow in the toolbar; onSupportNavigateUp sends that
     * press to navigateBack.
     */
    public boolean showsHomeAsUp() {
        return false;
    }
}
