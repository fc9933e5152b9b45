// Stand-in for Flutter's io.flutter.util.ViewUtils (the Flutter embedding is not served): the
// visitor that a walk over a view hierarchy asks of each view.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public interface ViewVisitor {
        boolean run(View view);
    }
}
