/*
 * A one-shot latch tied to a key. await blocks until complete is first called. Further complete
 * calls do nothing, and any await after that returns at once.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/** A request for the remote config stored under a key; complete() releases those who await it. */
public final class ConfigRequest {
    public final String key;
    private final CountDownLatch done = new CountDownLatch(1);

    public ConfigRequest(String key) {
        this.key = key;
    }

    public void complete() {
        done.countDown();
    }

    public void await() throws InterruptedException {
        done.await();
    }
}
