package unnamed;

public interface SeekableSource extends d23 {

   /**
    * Opens a c23 starting at position.
    */
   c23 openSeekable(long position, int index);
}
