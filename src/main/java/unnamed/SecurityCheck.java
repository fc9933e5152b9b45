package unnamed;

/** How billing broadcasts are checked; {@link SecureBroadcastCheck} is the keyed check. */
public abstract class SecurityCheck {
}
