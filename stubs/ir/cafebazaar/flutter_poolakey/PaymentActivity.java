package ir.cafebazaar.flutter_poolakey;

import android.app.Activity;

/**
 * Stand-in for the flutter_poolakey plugin's PaymentActivity (the Cafe Bazaar purchase flow screen),
 * which is not served. Only what the app calls: the activity itself (finish) and its companion.
 */
public class PaymentActivity extends Activity {
    public static final Companion Companion = new Companion();

    /** The Kotlin companion of the activity. */
    public static final class Companion {
        private Companion() {
        }
    }
}
