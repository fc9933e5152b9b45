/*
 * Drives MainActivity under Robolectric from a scripted list of method-channel calls, so the
 * plugins behind the Flutter engine can be exercised without Dart. run installs the key store
 * provider, registers Documents and starts the activity. For each call it then either acts as the
 * device through device, or sends the call on a fresh MethodChannel whose Printer prints the
 * reply. The pending counter links the two: each sent call adds one, each Printer reply removes
 * one, and waitForReplies runs the main looper until the counter reaches zero or ten seconds pass.
 */
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.telephony.TelephonyManager;

import androidkeystore.AndroidKeyStoreProvider;

import com.obdavex.app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of the absent Dart UI: starts MainActivity as Android would, then sends each call
 * of the system property "calls" through the Flutter engine's messenger and prints each reply.
 * Calls are separated by ';', each "channel method [JSON arguments]". A few calls play the device
 * and the user instead: "@sim CC" and "@network CC" set the country codes that the telephony
 * service reports, "@pick FILE" picks that file in the open document picker, "@cancel" cancels the
 * picker, and "@destroy" closes the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * The number of sent calls whose reply has not arrived yet. It is raised just before
     * invokeMethod and lowered once by whichever Printer callback answers, so it stays above zero
     * while any call waits.
     */
    private final AtomicInteger pending = new AtomicInteger();

    @Test
    public void run() throws Exception {
        // The device's key store, which Android installs when the process starts.
        AndroidKeyStoreProvider.install();
        // Registers Documents under the external-storage authority before the activity starts, so
        // the content URIs that uriOf builds for "@pick" resolve to it when the plugin reads the
        // picked document.
        Robolectric.buildContentProvider(Documents.class).create(Documents.AUTHORITY);
        // setup drives the activity through create, start and resume, so the engine and its
        // plugins exist before the first call reaches the messenger.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // An unset or empty property yields a single empty string, which the isEmpty check skips,
        // so no call is sent.
        for (String call : System.getProperty("calls", "").split(";")) {
            call = call.trim();
            if (call.isEmpty()) {
                continue;
            }
            // A limit of 3 keeps the JSON arguments whole even when they contain spaces. For
            // example, "ch m {\"a\": 1}" splits into "ch", "m" and "{\"a\": 1}".
            String[] parts = call.split("\\s+", 3);
            if (parts[0].startsWith("@")) {
                // The value is everything after the action, trimmed, rather than parts[1], so a
                // file path with spaces stays in one piece.
                device(controller, parts[0], parts.length > 1 ? call.substring(parts[0].length()).trim() : "");
                // Device actions add nothing to pending, but they can answer an earlier call that
                // is still waiting, such as one that opened the picker. The looper therefore runs
                // again here until that reply is printed.
                waitForReplies(1);
                continue;
            }
            // Arguments are turned into Java maps and lists, which the channel's codec can send; a
            // call of only "channel method" sends null.
            Object arguments = parts.length > 2 ? fromJson(new JSONTokener(parts[2]).nextValue()) : null;
            String label = parts[0] + " " + parts[1];
            pending.incrementAndGet();
            // Each call gets a new MethodChannel named by its first word on the engine's binary
            // messenger. The reply comes back on the main looper, which is why the looper is idled
            // afterwards.
            new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), parts[0])
                    .invokeMethod(parts[1], arguments, new Printer(label));
            waitForReplies(1);
        }
        // Gives any call still waiting after the last one a final chance to reply, again bounded
        // by the ten-second deadline.
        waitForReplies(pending.get());
    }

    /** What the system or the user does, between the UI's calls. */
    private static void device(ActivityController<MainActivity> controller, String action, String value) {
        MainActivity activity = controller.get();
        // The telephony shadow lets the test set the SIM and network country codes that the app
        // later reads from this same service.
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        switch (action) {
            case "@sim":
                shadowOf(telephony).setSimCountryIso(value);
                break;
            case "@network":
                shadowOf(telephony).setNetworkCountryIso(value);
                break;
            case "@pick":
            case "@cancel":
                // Takes the picker intent that the activity launched for a result. Passing it back
                // lets receiveResult deliver the answer to onActivityResult with the request code
                // the activity used.
                Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
                // A pick returns the file as a content URI of Documents. A cancel sends no data
                // together with RESULT_CANCELED.
                Intent data = action.equals("@pick") ? new Intent().setData(Documents.uriOf(new File(value))) : null;
                shadowOf(activity).receiveResult(picker, action.equals("@pick") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            case "@destroy":
                // Moves the activity through pause, stop and destroy in that order, as the system
                // would when closing it.
                controller.pause().stop().destroy();
                break;
            default:
                // An unknown action is only printed, so the remaining calls still run.
                System.out.println(action + " -> unknown device action");
        }
    }

    /** The system's document provider: serves a file of this machine as a picked document. */
    public static final class Documents extends ContentProvider {
        static final String AUTHORITY = "com.android.externalstorage.documents";

        static Uri uriOf(File file) {
            return new Uri.Builder().scheme("content").authority(AUTHORITY).path(file.getAbsolutePath()).build();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Offers only the display-name column, with a single row holding the last segment of
            // the path. A query for "/tmp/a.pdf" therefore returns "a.pdf".
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{new File(uri.getPath()).getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the file read-only. A path that does not exist throws FileNotFoundException to
            // the reader.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and insert, delete and update change nothing, returning
            // null or 0; only queries and reads are served.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the main looper until no call waits for its reply, or ten seconds have passed. */
    private void waitForReplies(int unused) throws InterruptedException {
        // Each wait is bounded at ten seconds from its start, so a call that never replies delays
        // the run but does not stall it.
        long deadline = System.currentTimeMillis() + 10_000;
        while (pending.get() > 0 && System.currentTimeMillis() < deadline) {
            // idle runs the tasks queued on the main looper, which is where channel replies are
            // delivered. The short sleep gives other threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Converts recursively, keeping key order in a LinkedHashMap. JSON null becomes Java null, and
     * other values, such as strings, numbers and booleans, pass through as they are; for example,
     * {"a":[1,null]} becomes a map of a to the list 1, null.
     */
    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /**
     * Prints each reply as the label ("channel method") followed by the result, and lowers pending
     * exactly once per reply, whatever kind of reply it is.
     */
    private final class Printer implements MethodChannel.Result {
        private final String label;

        Printer(String label) {
            this.label = label;
        }

        @Override
        public void success(Object result) {
            // wrap turns maps and lists into JSON for printing; a null result prints as "null".
            System.out.println(label + " -> " + JSONObject.wrap(result));
            pending.decrementAndGet();
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            System.out.println(label + " -> error " + errorCode + ": " + errorMessage
                    + (errorDetails != null ? " (" + errorDetails + ")" : ""));
            pending.decrementAndGet();
        }

        @Override
        public void notImplemented() {
            System.out.println(label + " -> not implemented");
            pending.decrementAndGet();
        }
    }
}
