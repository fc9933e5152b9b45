/*
 * Holds a time in microseconds, checked through ArgumentChecks to be at least zero, with ZERO
 * shared for 0.
 */
package unnamed;

public final class TimeStamp {
    public static final TimeStamp ZERO = new TimeStamp(0L);
    public final long micros;

    public TimeStamp(long micros) {
        ArgumentChecks.check(micros >= 0L);
        this.micros = micros;
    }
}
