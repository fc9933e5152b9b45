/*
 * Immutable value holding event-store limits: total storage size, load batch size,
 * critical-section wait timeout, cleanup age and per-row blob size. equals and hashCode compare
 * all five fields, and toString lists them in constructor order.
 */
package unnamed;

public final class EventStoreConfig {
    /**
     * Defaults are 10,485,760 bytes of storage, batches of 200, a 10,000 ms timeout, a cleanup age
     * of 604800000 and 81,920 bytes per blob row; the arguments follow the constructor's order,
     * not the order the fields are declared in.
     */
    public static final EventStoreConfig DEFAULT =
            new EventStoreConfig(10 * 1024 * 1024, 200, 10000, 604800000L, 80 * 1024);
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;
    public final int criticalSectionEnterTimeoutMs;
    public final int loadBatchSize;
    public final long maxStorageSizeInBytes;

    public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAge, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventStoreConfig) {
            EventStoreConfig eventStoreConfig = (EventStoreConfig) obj;
            return this.maxStorageSizeInBytes == eventStoreConfig.maxStorageSizeInBytes
                    && this.loadBatchSize == eventStoreConfig.loadBatchSize
                    && this.criticalSectionEnterTimeoutMs == eventStoreConfig.criticalSectionEnterTimeoutMs
                    && this.eventCleanUpAge == eventStoreConfig.eventCleanUpAge
                    && this.maxBlobByteSizePerRow == eventStoreConfig.maxBlobByteSizePerRow;
        }
        return false;
    }

    public final int hashCode() {
        long j = this.maxStorageSizeInBytes;
        // Each long is folded into an int by xoring its high and low halves, then the fields are
        // mixed in constructor order, each step xoring into the running value and multiplying by
        // 1000003, so configs that are equal under equals hash alike.
        return ((((((((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003) ^ this.loadBatchSize) * 1000003) ^ this.criticalSectionEnterTimeoutMs) * 1000003)
                ^ ((int) (this.eventCleanUpAge ^ (this.eventCleanUpAge >>> 32)))) * 1000003)
                ^ this.maxBlobByteSizePerRow;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=");
        sb.append(this.maxStorageSizeInBytes);
        sb.append(", loadBatchSize=");
        sb.append(this.loadBatchSize);
        sb.append(", criticalSectionEnterTimeoutMs=");
        sb.append(this.criticalSectionEnterTimeoutMs);
        sb.append(", eventCleanUpAge=");
        sb.append(this.eventCleanUpAge);
        sb.append(", maxBlobByteSizePerRow=");
        // Messages.finish receives the last field value and the closing brace to complete the
        // text.
        return Messages.finish(sb, this.maxBlobByteSizePerRow, "}");
    }
}
