/*
 * relabel takes a label and a one-argument Kotlin function and returns an Outcome; perform returns
 * an untyped value.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The result of checking a value against a requirement: perform() gives the value, or reports
 * the failure as the outcome's mode says; relabel adds a further requirement.
 */
public abstract class Outcome {
    public abstract Object perform();

    public abstract Outcome relabel(String label, Function1 condition);
}
