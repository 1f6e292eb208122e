package base;

import androidx.fragment.app.Fragment;

/**
 * Shows a fragment in its host. Every FragmentNavigator is one.
 */
public interface Navigator {
    void showFragment(Fragment fragment);
}
