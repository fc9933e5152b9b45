/*
 * Annotation members: tag must be given, while encoding may be left out and then reads DEFAULT.
 */
package unnamed;

/**
 * The protobuf field annotation: the field's tag, and how an integer field is written (DEFAULT
 * unless set).
 */
public @interface EncodedType {
    int tag();

    SampleEncoding encoding() default SampleEncoding.DEFAULT;
}
