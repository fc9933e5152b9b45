/*
 * Exposes a single shared static array of eleven constant int values.
 */
package unnamed;

public abstract class StyleableAttrs {
    public static final int[] values = {16842948, 16842993, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754,
            2130968798, 2130968873, 2130968895, 2130968908};
}
