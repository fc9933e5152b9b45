/*
 * Abstracts one layout axis, so callers ask for edges and space without branching on orientation;
 * subclasses pick the axis and read it from layoutManager.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Measures a layout manager's children and space along one axis (the RecyclerView
 * OrientationHelper role), so layout code can be written once for both orientations.
 */
public abstract class BaseHelper {
    public RecyclerView.LayoutManager layoutManager;

    /** The view's end edge, with its decoration and margin. */
    public abstract int getEndWithMargin(View view);

    /** The view's start edge, with its decoration and margin. */
    public abstract int getStartWithMargin(View view);

    /** The layout's size along the axis, less the end padding. */
    public abstract int getTotalSpace();

    /**
     * getTotalSpace minus this start padding is the content space. A size of 1000 with padding 20
     * at the start and 30 at the end gives 970, then 950.
     */
    public abstract int getPaddingStart();

    /** The layout's size along the axis, less the padding on both sides. */
    public abstract int getContentSpace();
}
