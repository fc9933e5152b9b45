/*
 * Whether an effect is off or on; the constant order fixes each ordinal.
 */
package unnamed;

/**
 * Effect modes; {@link FxSwitchMapHolder} maps the second to its case 1.
 */
public enum FxMode {
    NONE,
    ACTIVE
}
