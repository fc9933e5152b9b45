/*
 * Every thread made has the same name; setDaemon is called before the thread is started, as Thread
 * requires.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the reel engine's query thread. It is a daemon, so a query still queued does not keep the
 * process alive.
 */
public final class EngineThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "reel-engine-query");
        thread.setDaemon(true);
        return thread;
    }
}
