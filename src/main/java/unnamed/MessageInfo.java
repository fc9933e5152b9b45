/*
 * Stores a schema, an info string and its objects, plus flags decoded from the string's first
 * chars; getSyntax derives a number from those flags.
 */
package unnamed;

public final class MessageInfo {

   public final ProtoMessageBase schema;
   public final int flags;
   public final String info;
   public final Object[] objects;


   public MessageInfo(ProtoMessageBase schema, String info, Object[] objects) {
      this.schema = schema;
      this.info = info;
      this.objects = objects;
      char first = info.charAt(0);
      int value;
      // For example, chars 0xD805 then 0x0003 decode as 0x1805 | 3 << 13 = 30725; the first char
      // below 0xD800 ends the value.
      if(first < '\ud800') {
         value = first;
      } else {
         // Chars from 0xD800 upwards carry 13 bits each and continue into the next char
         int result = first & 8191;
         int index = 1;

         int next;
         int shift;
         for(shift = 13; (next = info.charAt(index)) >= '\ud800'; ++index) {
            result |= (next & 8191) << shift;
            shift += 13;
         }

         value = result | next << shift;
      }

      this.flags = value;
   }

   public final int getSyntax() {
      int flags = this.flags;
      int syntax;
      // Bit 1 set gives 1; otherwise bit 4 set gives 3; otherwise 2. When both bits are set, bit 1
      // wins.
      if((flags & 1) != 0) {
         syntax = 1;
      } else if((flags & 4) == 4) {
         syntax = 3;
      } else {
         syntax = 2;
      }

      return syntax;
   }
}
