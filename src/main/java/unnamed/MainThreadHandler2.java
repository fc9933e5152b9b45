package unnamed;

import android.os.Looper;

public final class MainThreadHandler2
{
    /**
     * Shared instance bound to the main looper, with its own new Bus.
     */
    public static final MainThreadHandler2 MAIN = new MainThreadHandler2(
            new Bus(),
            Looper.getMainLooper()
    );

    public final Bus bus;
    public final Looper looper;

    public MainThreadHandler2(final Bus bus, final Looper looper) {
        this.bus = bus;
        this.looper = looper;
    }
}
