package unnamed;

import androidx.media3.extractor.SeekMap;

public interface SeekableSource extends SeekMap {

   /**
    * Opens the seek points of track index at position.
    */
   SeekMap.SeekPoints openSeekable(long position, int index);
}
