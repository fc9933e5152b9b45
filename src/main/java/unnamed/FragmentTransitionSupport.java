/*
 * Bridges fragment transitions to android.transition: it starts a delayed transition on a scene
 * root, and it measures a view's on-screen bounds through every transform between the view and the
 * root.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Runs the transitions of fragment operations with the platform's android.transition framework. */
public class FragmentTransitionSupport {

    /** Starts transition on sceneRoot: the changes next made to its views animate with it. */
    public void beginDelayedTransition(ViewGroup sceneRoot, Object transition) {
        // The object must be a platform Transition; anything else fails the cast.
        TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transition);
    }

    /**
     * Sets rect to the view's bounds on screen, with the transforms of the view and its parents
     * applied; a view not attached to a window leaves rect as it is.
     */
    public static void setBounds(View view, Rect rect) {
        if (!view.isAttachedToWindow()) {
            return;
        }
        // The walk follows how views are drawn: each level maps the box through that view's
        // matrix, then moves it by the view's left and top, and each parent first takes off its
        // scroll. For example, a 100x50 view at (10, 20) in an untransformed parent scrolled down
        // 30 reaches (10, -10, 110, 40) before the screen offset is added.
        RectF bounds = new RectF(0, 0, view.getWidth(), view.getHeight());
        view.getMatrix().mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        // The walk ends at the first parent that is not a View.
        while (parent instanceof View) {
            View parentView = (View) parent;
            bounds.offset(-parentView.getScrollX(), -parentView.getScrollY());
            parentView.getMatrix().mapRect(bounds);
            bounds.offset(parentView.getLeft(), parentView.getTop());
            parent = parentView.getParent();
        }
        int[] location = new int[2];
        view.getRootView().getLocationOnScreen(location);
        bounds.offset(location[0], location[1]);
        rect.set(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
    }
}
