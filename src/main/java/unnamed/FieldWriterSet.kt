/*
 * Groups the writers an encoder chooses from: one map for single values and one for iterators,
 * each keyed by field, plus a fallback for each. The maps are mutable HashMaps exposed as plain
 * JVM fields. iteratorFallback alone may be null.
 */
package unnamed

/** Writes a value under a field into an output. */
fun interface FieldValueWriter {
    fun write(field: ValueSink, value: Any?, output: ValueWriter)
}

/** Writes the values an iterator gives under a field into an output. */
fun interface FieldIteratorWriter {
    fun write(field: ValueSink, values: Iterator<*>, output: ValueWriter)
}

/**
 * The writers an encoder uses: one per field, and the fallbacks for fields that have none (the
 * iterator fallback may be absent, in which case values are written one at a time).
 */
class FieldWriterSet(
    @JvmField val writers: HashMap<ValueSink, FieldValueWriter>,
    @JvmField val iteratorWriters: HashMap<ValueSink, FieldIteratorWriter>,
    @JvmField val fallback: FieldValueWriter,
    @JvmField val iteratorFallback: FieldIteratorWriter?,
)
