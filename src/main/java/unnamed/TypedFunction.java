/*
 * A marker interface adding no members to Kotlin's Function.
 */
package unnamed;

import kotlin.Function;

public interface TypedFunction extends Function {
}
