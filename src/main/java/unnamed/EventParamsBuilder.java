/*
 * Turns a codeless event binding into a Bundle of named parameters, taking fixed values or
 * on-screen text found by the codeless view matcher. The kind field is only stored, and nothing in
 * this class reads it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.appevents.codeless.internal.PathComponent;
import com.facebook.appevents.codeless.internal.ViewHierarchy;

import java.util.List;

/**
 * Builds the parameters of a codeless event from its binding and the views it fired on (the static
 * createParams). Instances, by kind, serve other roles.
 */
public final class EventParamsBuilder {
    public final int kind;

    public EventParamsBuilder(int kind) {
        this.kind = kind;
    }

    /**
     * Each parameter of binding.list takes its fixed value when it has one, else the text of the
     * first view with text found along its path, from hostView for a "relative" path and from
     * rootView otherwise. A parameter with neither is left out.
     */
    public static Bundle createParams(ConfigParams binding, View rootView, View hostView) {
        Bundle params = new Bundle();
        for (Object item : binding.list) {
            // Every element of binding.list must be a PathDescriptor; any other element throws
            // ClassCastException here.
            PathDescriptor parameter = (PathDescriptor) item;
            // A non-empty fixed value wins even when paths are also given, and the paths are then
            // never searched.
            if (!parameter.value.isEmpty()) {
                params.putString(parameter.name, parameter.value);
            } else if (!parameter.paths.isEmpty()) {
                // Example: pathType "relative" searches from hostView; any other value, including
                // null, searches from rootView, because the comparison is called on the literal.
                View start = "relative".equals(parameter.pathType) ? hostView : rootView;
                // The matches are tried in order, and only the first one with non-empty text is
                // used.
                for (CodelessMatcher.MatchedView matched : CodelessMatcher.ViewMatcher.findViewByPath(
                        null, start, (List<PathComponent>) parameter.paths, 0, -1, start.getClass().getSimpleName())) {
                    // A match with no view counts as empty text, so the search moves on to the
                    // next match.
                    String text = matched.getView() == null ? "" : ViewHierarchy.getTextOfView(matched.getView());
                    if (!text.isEmpty()) {
                        params.putString(parameter.name, text);
                        // Stopping here keeps the first text found; without the break a later
                        // match would overwrite it.
                        break;
                    }
                }
            }
        }
        return params;
    }
}
