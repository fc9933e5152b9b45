/*
 * One Function1 class whose eight shared instances each run a single branch of invoke, chosen by
 * caseIndex. Cases 0, 2, 3, 6 and 7 only check that the argument is non-null and of the expected
 * type, then return Unit. Case 5 does the same for a Context and returns EmptyList.EMPTY. Case 1
 * maps a File to a CanonicalPath of its canonical absolute path, and case 4 formats a map entry as
 * an indented "name = value" line.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiCaseFunction extends kotlin.jvm.internal.Lambda implements Function1 {
	public static final MultiCaseFunction throwableSink = new MultiCaseFunction(1, 0);
	public static final MultiCaseFunction fileToPathMapper = new MultiCaseFunction(1, 1);
	public static final MultiCaseFunction throwableSinkAlt = new MultiCaseFunction(1, 2);
	public static final MultiCaseFunction listSink = new MultiCaseFunction(1, 3);
	public static final MultiCaseFunction entryFormatter = new MultiCaseFunction(1, 4);
	public static final MultiCaseFunction contextSink = new MultiCaseFunction(1, 5);
	public static final MultiCaseFunction throwableSinkB = new MultiCaseFunction(1, 6);
	public static final MultiCaseFunction listSinkAlt = new MultiCaseFunction(1, 7);
	/**
	 * Selects the invoke branch; any value other than 0 to 6 takes the default branch.
	 */
	public final int caseIndex;

	/**
	 * The arity goes to Lambda; every shared instance uses 1.
	 */
	public MultiCaseFunction(int arity, int caseIndex) {
		super(arity);
		this.caseIndex = caseIndex;
	}

	@Override
	public final Object invoke(Object p1) {
        switch (this.caseIndex) {
            case 0: {
                ((Throwable) p1).getClass();
				return Unit.INSTANCE;
            }
            case 1: {
                File file = (File) p1;
                String absolutePath;
                try {
                    // Canonicalization resolves "." and ".." segments and symbolic links; an
                    // IOException is rethrown unchanged, although invoke declares no checked
                    // exceptions.
                    absolutePath = file.getCanonicalFile().getAbsolutePath();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                return new CanonicalPath(absolutePath);
            }
            case 2: {
                ((Throwable) p1).getClass();
                return Unit.INSTANCE;
            }
            case 3: {
                ((List) p1).getClass();
                return Unit.INSTANCE;
            }
            case 4: {
                Map.Entry entry = (Map.Entry) p1;
                Object value = entry.getValue();
                String valueText;
                // Byte arrays print element by element, so {1, -2} gives "[1, -2]"; other values
                // go through String.valueOf, so a null value prints "null".
                if (value instanceof byte[]) {
                    // Byte arrays are written out as "[b1, b2, ...]".
                    StringBuilder builder = new StringBuilder();
                    builder.append("[");
                    int count = 0;
                    for (byte element : (byte[]) value) {
                        if (++count > 1) {
                            builder.append(", ");
                        }
                        builder.append(String.valueOf(element));
                    }
                    builder.append("]");
                    valueText = builder.toString();
                } else {
                    valueText = String.valueOf(entry.getValue());
                }

                // A key named "id" with value 7 gives "  id = 7".
                return "  " + ((FieldKey) entry.getKey()).name + " = " + valueText;
            }
            case 5: {
                ((Context) p1).getClass();
                return EmptyList.EMPTY;
            }
            case 6: {
                ((Throwable) p1).getClass();
                return Unit.INSTANCE;
            }
            default: {
                ((List) p1).getClass();
                return Unit.INSTANCE;
            }
        }
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original exception is thrown as it is; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
