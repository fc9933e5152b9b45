/*
 * Holds a fragment's view for code that needs nothing else.
 */
package unnamed;

import android.view.View;

/**
 * A fragment as its state manager sees it: the view it has made, null until then.
 */
public class Fragment {
    public View mView;
}
