/*
 * Text helpers. appendValue writes one value into a StringBuilder. trimIndent splits text with
 * LineIterator and measures leading whitespace on non-blank lines. It then cuts the first such
 * indent from each kept line, drops a blank first and last line, and joins the rest with newlines.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

public abstract class TextIndents {
    /**
     * A non-null transform handles every value, even null. Otherwise null and CharSequence values
     * are appended as they are, a Character as a single char, and anything else through toString.
     */
    public static void appendValue(final StringBuilder sb, final Object obj, final Function1 transform) throws IOException {
        if (transform != null) {
            sb.append((CharSequence)transform.invoke(obj));
        }
        else if (obj == null ? true : obj instanceof CharSequence) {
            sb.append((CharSequence)obj);
        }
        else if (obj instanceof Character) {
            sb.append((char)obj);
        }
        else {
            sb.append((CharSequence)obj.toString());
        }
    }
    
    public static String trimIndent(final String s) {
        final LineIterator lines = new LineIterator(s);
        List singletonList;
        if (! lines.hasNext()) {
            singletonList = EmptyList.INSTANCE;
        }
        else {
            final Object next = lines.next();
            if (! lines.hasNext()) {
                singletonList = ListUtil.singletonList(next);
            }
            else {
                final ArrayList<Object> list = new ArrayList<Object>();
                list.add(next);
                while (lines.hasNext()) {
                    list.add(lines.next());
                }
                singletonList = list;
            }
        }
        final Iterable<Object> iterable2 = (Iterable<Object>)singletonList;
        final ArrayList<Object> list2 = new ArrayList<Object>();
        final Iterator<Object> iterator2 = iterable2.iterator();
        while (iterator2.hasNext()) {
            final Object next2 = iterator2.next();
            // Blank lines are left out when measuring the indent.
            if (! StringUtil.isBlank((String)next2)) {
                list2.add(next2);
            }
        }
        final ArrayList<Integer> list3 = new ArrayList<Integer>(ListCapacityKt.collectionSizeOrDefault(list2));
        final Iterator<Object> iterator3 = list2.iterator();
        while (iterator3.hasNext()) {
            final String s2 = (String)iterator3.next();
            int n;
            // Counts leading whitespace up to the first non-whitespace character. A line of only
            // whitespace would count its full length.
            for (int i = 0; ; ++i) {
                n = -1;
                if (i >= s2.length()) {
                    break;
                }
                if (! kotlin.text.CharsKt.isWhitespace(s2.charAt(i))) {
                    n = i;
                    break;
                }
            }
            if (n == -1) {
                n = s2.length();
            }
            list3.add(n);
        }
        // The indent used is that of the first non-blank line, not the smallest one. When there is
        // no non-blank line it is 0.
        final Integer n2 = (Integer)CollectionsKt.firstOrNull(list3);
        final int n3 = 0;
        int intValue;
        if (n2 != null) {
            intValue = n2;
        }
        else {
            intValue = 0;
        }
        final int length = s.length();
        final int n4 = singletonList.size() - 1;
        int n5 = n3;
        final ArrayList<String> list4 = new ArrayList<String>();
        for (final Object next3 : iterable2) {
            final int n6 = n5 + 1;
            String drop = null;
            if (n5 < 0) {
                ListUtil.throwIndexOverflow();
                throw null;
            }
            final String s3 = (String)next3;
            // A blank first or last line is dropped. Every other line, blank or not, loses up to
            // intValue leading characters, whatever they are. Example: lines "", "    a", "
            // b" and "  " give indent 4 and the lines "a" and "  b".
            if ((n5 != 0 && n5 != n4) || ! StringUtil.isBlank(s3)) {
                if (intValue < 0) {
                    ExceptionThrower.throwIllegalArgument("Requested character count " + intValue + " is less than zero.");
                    return null;
                }
                int end = s3.length();
                if (intValue <= end) {
                    end = intValue;
                }
                drop = s3.substring(end);
            }
            if (drop != null) {
                list4.add(drop);
                n5 = n6;
            }
            else {
                n5 = n6;
            }
        }
        final StringBuilder sb = new StringBuilder(length);
        // Joins with no prefix, postfix or limit, so each kept line appears, separated by
        // newlines. The builder starts at the input's length.
        CollectionsKt.joinTo(list4, sb, "\n", "", "", -1, "...", null);
        return sb.toString();
    }
}
