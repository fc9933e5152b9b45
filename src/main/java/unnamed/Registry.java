/*
 * Stateless helpers.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small shared steps: the start of a message around an int, and putting a fragment's view into its
 * final state.
 */
public final class Registry {
    private Registry() {
    }

    /** prefix + value + middle, left open for more appends. */
    public static StringBuilder messageBuilder(int value, String prefix, String middle) {
        // For example (5, "id ", " is") starts "id 5 is", and the caller may append more.
        return new StringBuilder(prefix).append(value).append(middle);
    }

    /**
     * Puts the view into a fragment's final state, in int form: 1 removed (taken out of its parent),
     * 2 visible (added to the container if it has no parent), 3 gone, 4 invisible.
     */
    public static void applyState(int state, View view, ViewGroup container) {
        switch (state) {
            case 1:
                // Removal happens only when the view has a parent; a detached view is left alone.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                return;
            case 2:
                // Adds only a detached view, because adding a view that already has a parent
                // throws IllegalStateException.
                if (view.getParent() == null) {
                    container.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                return;
            case 3:
                view.setVisibility(View.GONE);
                return;
            case 4:
                view.setVisibility(View.INVISIBLE);
                return;
            default:
                // Unknown state codes leave the view unchanged.
                return;
        }
    }
}
