/*
 * Data-binding adapters that expose a `FloatingActionMenu`'s open state as a two-way bindable
 * property and set its menu icon. `setMenuOpened` pushes the bound value into the view without
 * animation, and `isMenuOpened` reads it back. `setOnMenuToggleListener` installs the listener
 * through which data binding learns that the user toggled the menu.
 */
package app.support;

import androidx.databinding.InverseBindingListener;

import com.github.clans.fab.FloatingActionMenu;

public final class FloatingActionMenuBindings {
    /**
     * Singleton instance; the private constructor prevents other instances, and every adapter
     * method is static.
     */
    public static final FloatingActionMenuBindings INSTANCE = new FloatingActionMenuBindings();

    private FloatingActionMenuBindings() {
    }

    public static final boolean isMenuOpened(FloatingActionMenu floatingActionMenu) {
        return floatingActionMenu.isOpened();
    }

    /**
     * Sets the image on the menu's icon view, replacing its current drawable.
     */
    public static final void setMenuIcon(FloatingActionMenu floatingActionMenu, int resId) {
        floatingActionMenu.getMenuIconView().setImageResource(resId);
    }

    public static final void setOnMenuToggleListener(FloatingActionMenu floatingActionMenu,
            FloatingActionMenu.OnMenuToggleListener toggleListener, InverseBindingListener inverseBindingListener) {
        // Without an inverse listener, the caller's listener (possibly `null`) is installed
        // directly; with one, a lambda wraps both so that every toggle also reports the change to
        // data binding.
        floatingActionMenu.setOnMenuToggleListener(inverseBindingListener != null
                ? (opened -> onMenuToggled(toggleListener, inverseBindingListener, opened)) : toggleListener);
    }

    // Forwards the toggle to the bound listener, then notifies two-way data binding.
    private static final void onMenuToggled(FloatingActionMenu.OnMenuToggleListener toggleListener,
            InverseBindingListener inverseBindingListener, boolean opened) {
        // The caller's own listener is optional, but the inverse listener is always notified,
        // after it, so the bound value is re-read once the caller has reacted.
        if (toggleListener != null) {
            toggleListener.onMenuToggle(opened);
        }
        inverseBindingListener.onChange();
    }

    /**
     * Passing `false` opens or closes the menu without animation, so a value pushed from the model
     * takes effect at once.
     */
    public static final void setMenuOpened(FloatingActionMenu floatingActionMenu, boolean opened) {
        if (opened) {
            floatingActionMenu.open(false);
        } else {
            floatingActionMenu.close(false);
        }
    }
}
