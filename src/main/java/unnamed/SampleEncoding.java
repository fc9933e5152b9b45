/*
 * Lists three sample encodings. The enum itself carries no data or behavior.
 */
package unnamed;

public enum SampleEncoding
{
    DEFAULT, 
    SIGNED, 
    FIXED;
}
