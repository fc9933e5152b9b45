/*
 * onResult answers one picker result through PickReplyCallback, choosing the branch by kind. For
 * each file, describe queries the content resolver for display name and size, then reads the whole
 * stream into memory. An IOException from any file becomes the callback's error instead of a
 * success.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns the picker's activity result into the reply. kind 0 gives one file, 1 several, 2 a
 * directory's URI. A file is replied as [path, MIME type, name, size, bytes]; a cancelled pick
 * as null (or an empty list for several files).
 */
public final class PickResultListener {
    public final DocumentPicker picker;
    public final PickReplyCallback callback;
    public final int kind;

    public PickResultListener(DocumentPicker picker, PickReplyCallback callback, int kind) {
        this.picker = picker;
        this.callback = callback;
        this.kind = kind;
    }

    public void onResult(int resultCode, Intent data) {
        // A pick counts only with RESULT_OK and an intent; a cancel or a null intent takes the
        // null or empty-list branch.
        boolean ok = resultCode == Activity.RESULT_OK && data != null;
        try {
            switch (this.kind) {
                case 0:
                    this.callback.success(ok && data.getData() != null ? describe(data.getData()) : null);
                    return;
                case 1: {
                    List<Object> files = new ArrayList<>();
                    if (ok) {
                        ClipData clip = data.getClipData();
                        // ClipData wins when present; only without it is the single data URI used,
                        // so one chosen file still gives a one-element list.
                        if (clip != null) {
                            for (int i = 0; i < clip.getItemCount(); i++) {
                                files.add(describe(clip.getItemAt(i).getUri()));
                            }
                        } else if (data.getData() != null) {
                            files.add(describe(data.getData()));
                        }
                    }
                    this.callback.success(files);
                    return;
                }
                default:
                    // The directory answer is the URI string itself; nothing is read from it.
                    this.callback.success(ok && data.getData() != null ? data.getData().toString() : null);
            }
        } catch (IOException e) {
            this.callback.error(e);
        }
    }

    private List<Object> describe(Uri uri) throws IOException {
        ContentResolver resolver = this.picker.activity.getContentResolver();
        // Fallback name used when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Long size = null;
        // A null cursor or one without rows keeps the fallback name and leaves size unknown.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                // getColumnIndex returns -1 for an absent column, so both checks cover providers
                // that omit it.
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                    name = cursor.getString(nameIndex);
                }
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    size = cursor.getLong(sizeIndex);
                }
            }
        }
        byte[] bytes;
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns no bytes; the whole file ends up in
            // memory.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        }
        // Size falls back to the byte count read: a provider with no SIZE column and a 1500-byte
        // file gives 1500. getType may be null for an unknown type.
        return Arrays.asList(uri.toString(), resolver.getType(uri), name, size != null ? size : (long) bytes.length, bytes);
    }
}
