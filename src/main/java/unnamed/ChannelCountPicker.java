package unnamed;

/** Fits a wanted channel count to the counts an input device offers. */
public final class ChannelCountPicker {
    private ChannelCountPicker() {
    }

    /** The wanted count when offered, else the largest offered count below it, else the smallest. */
    public static int pick(int wanted, int[] offered) {
        int below = -1;
        int smallest = Integer.MAX_VALUE;
        for (int count : offered) {
            if (count == wanted) {
                return wanted;
            }
            if (count < wanted && count > below) {
                below = count;
            }
            smallest = Math.min(smallest, count);
        }
        return below > 0 ? below : smallest;
    }
}
