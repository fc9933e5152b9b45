package unnamed

/**
 * What a list query's caller fills in before the query runs: [onList] gets the list found, and
 * [onFailure] the error that ended the query.
 */
class ListCallbackScope {
    var onList: (ArrayList<*>) -> Unit = {}

    var onFailure: (Throwable) -> Unit = {}
}
