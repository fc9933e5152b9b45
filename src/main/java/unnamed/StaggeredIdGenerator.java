/*
 * Works in one of two modes, chosen by the constructor, and reuses the same fields in both. In id
 * mode idPrefix is a String: advanceId steps currentId and stores prefix plus id in
 * sharedIdManager, and ensureIdGenerated rejects use before the first step. In list mode idPrefix
 * is an ArrayList of views and sharedIdManager is the StaggeredGridLayoutManager; getIdOrDefault
 * computes a decorated end and caches it in idStep. Each method casts the fields to its own mode's
 * types, so calling it in the other mode fails.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Either generates prefixed sequential ids, or holds a list of views laid out by a
 * {@link StaggeredGridLayoutManager}, depending on the constructor used.
 */
public final class StaggeredIdGenerator {
    public final Serializable idPrefix;
    public int nextIdStart;
    public int idStep;
    public int currentId;

    public Object sharedIdManager;

    public StaggeredIdGenerator(int startJ, int i, int endJ) {
        idPrefix = startJ != Integer.MIN_VALUE ? startJ + "/" : "";
        this.nextIdStart = i;
        this.idStep = endJ;
        this.currentId = Integer.MIN_VALUE;
        this.sharedIdManager = "";
    }

    public void advanceId() {
        // With (5, 10, 3), the first call gives 10 and "5/10", and the next gives 13 and "5/13".
        // MIN_VALUE means no id has been made yet.
        currentId = currentId == Integer.MIN_VALUE ? nextIdStart : currentId + idStep;
        sharedIdManager = (String) idPrefix + currentId;
    }

    public int getIdOrDefault(int defaultTrimMemoryLevel) {
        int i = idStep;
        // MIN_VALUE means nothing is cached yet. Once cached, the value is returned without
        // looking at the list again.
        if (i != Integer.MIN_VALUE) {
            return i;
        }
        Serializable cacheRoot = idPrefix;
        // An empty list returns the caller's default and leaves the cache unset.
        if (((ArrayList) cacheRoot).size() == 0) {
            return defaultTrimMemoryLevel;
        }
        View find = (View) Messages.get(1, (ArrayList<?>) cacheRoot);
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) find.getLayoutParams();
        idStep = OrientationHelper.createOrientationHelper((StaggeredGridLayoutManager) sharedIdManager, ((StaggeredGridLayoutManager) sharedIdManager).getOrientation()).getDecoratedEnd(find);
        lp.getClass();
        return idStep;
    }

    public void ensureIdGenerated() {
        if (currentId != Integer.MIN_VALUE) {
            return;
        }
        // Reached only while currentId is still MIN_VALUE, which is before any advanceId call.
        CueFunctions.throwIllegalState("generateNewId() must be called before retrieving ids.");
    }

    public StaggeredIdGenerator(int startJ, int i) {
        this(Integer.MIN_VALUE, startJ, i);
    }

    public StaggeredIdGenerator(StaggeredGridLayoutManager aIdManager, int startJ) {
        sharedIdManager = aIdManager;
        idPrefix = new ArrayList<>();
        nextIdStart = Integer.MIN_VALUE;
        idStep = Integer.MIN_VALUE;
        currentId = startJ;
    }
}
