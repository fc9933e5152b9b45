/*
 * Sized to the number of FxMode constants. Only ordinal 1 maps to case 1, and every other ordinal
 * stays 0.
 */
package unnamed;

public abstract class FxSwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$FxMode;

    static {
        int[] map = new int[FxMode.values().length];
        map[1] = 1;
        $SwitchMap$unnamed$FxMode = map;
    }
}
