import android.os.Looper;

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
 * Calls are separated by ';', each "channel method [JSON arguments]".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private final AtomicInteger pending = new AtomicInteger();

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        for (String call : System.getProperty("calls", "").split(";")) {
            call = call.trim();
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split("\\s+", 3);
            Object arguments = parts.length > 2 ? fromJson(new JSONTokener(parts[2]).nextValue()) : null;
            String label = parts[0] + " " + parts[1];
            pending.incrementAndGet();
            new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), parts[0])
                    .invokeMethod(parts[1], arguments, new Printer(label));
            waitForReplies(1);
        }
        waitForReplies(pending.get());
    }

    /** Runs the main looper until no call waits for its reply, or ten seconds have passed. */
    private void waitForReplies(int unused) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (pending.get() > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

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

    private final class Printer implements MethodChannel.Result {
        private final String label;

        Printer(String label) {
            this.label = label;
        }

        @Override
        public void success(Object result) {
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
