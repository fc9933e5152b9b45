/*
 * Gives a field a numeric tag and a sample encoding, DEFAULT otherwise.
 */
package unnamed;

public @interface FieldOptions {
    int tag();

    SampleEncoding mode() default SampleEncoding.DEFAULT;
}
