package app.guide;

import androidx.fragment.app.Fragment;

/** Provides basic navigation functionality between Fragments. */
public interface FragmentNavigator extends base.Navigator {

    /**
     * At the root an implementation may close its host, as FragmentHostActivity does.
     */
    void navigateBack();

    void showFragment(Fragment fragment);

}
