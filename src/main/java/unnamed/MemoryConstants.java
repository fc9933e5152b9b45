/*
 * Holds an int constant fixed at 0 and refers to Memory's class during static initialization.
 */
package unnamed;

import libcore.io.Memory;

public abstract class MemoryConstants {
    public static final int UNSET_VALUE;

    static {
        UNSET_VALUE = 0;
        Class<Memory> memoryClass = Memory.class;
    }
}
