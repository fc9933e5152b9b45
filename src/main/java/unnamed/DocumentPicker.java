/*
 * Starts the picker and routes its answer back. launch stores the listener in pending under the
 * request code and starts the activity, and onActivityResult removes that entry and calls the
 * listener. applyRequest sets the intent's type before launch.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Starts the system document picker from the current activity and hands each result, by request
 * code, to the listener that was waiting for it. The activity is null while no activity is
 * attached; a pick then fails.
 */
public final class DocumentPicker implements PickerOwner {
    public Activity activity;
    public final Map<Integer, PickResultListener> pending = new HashMap<>();

    public DocumentPicker(Activity activity) {
        this.activity = activity;
    }

    /** Sets the intent's type from the request: its MIME types plus those of its extensions. */
    public static void applyRequest(Intent intent, DocumentRequest request) {
        // LinkedHashSet keeps first-seen order and drops duplicates, so mimeTypes ["image/png"]
        // with extensions ["png"] yields one type; extensions that MimeTypeMap does not know are
        // skipped.
        Set<String> mimeTypes = new LinkedHashSet<>();
        if (request != null) {
            mimeTypes.addAll(request.mimeTypes);
            for (String extension : request.extensions) {
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimeType != null) {
                    mimeTypes.add(mimeType);
                }
            }
        }
        // A null request, or one whose types are all unknown, leaves the set empty, so any type
        // may be picked.
        if (mimeTypes.isEmpty()) {
            intent.setType("*/*");
        } else if (mimeTypes.size() == 1) {
            intent.setType(mimeTypes.iterator().next());
        } else {
            // setType takes a single type, so several types are sent as any type plus the list in
            // EXTRA_MIME_TYPES.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
    }

    public void launch(Intent intent, int requestCode, PickResultListener listener) {
        Activity current = this.activity;
        if (current == null) {
            throw new IllegalStateException("No activity is available.");
        }
        // Storing the listener before starting lets the result find it. Reusing a pending request
        // code replaces the earlier listener, which is then never called.
        this.pending.put(requestCode, listener);
        current.startActivityForResult(intent, requestCode);
    }

    /** Hands an activity result to its listener; false if no pick waits for requestCode. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // remove makes each listener fire at most once; an unknown or already handled code gives
        // false.
        PickResultListener listener = this.pending.remove(requestCode);
        if (listener == null) {
            return false;
        }
        listener.onResult(resultCode, data);
        return true;
    }
}
