/*
 * Single-method accessor that returns an Android View.
 */
package unnamed;

import android.view.View;

/** Gives the view that a SourceView stands for. */
public interface ViewSource {
    View getView();
}
