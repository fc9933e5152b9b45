/*
 * Immutable record of a detail string, an applink flag and a kind; both constructors store the
 * same three fields and differ only in argument order.
 */
package unnamed;

public final class Classification {

    public final String detail;
    public final int kind;
    public final boolean applink;

    public Classification(String detail, boolean applink, int kind) {
        this.detail = detail;
        this.applink = applink;
        this.kind = kind;
    }

    public Classification(boolean applink, String detail, int kind) {
        this.detail = detail;
        this.applink = applink;
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Only kind 1 gets custom text: applink true with detail "x" gives "Applink(x)", and
        // applink false with a null detail gives "Unclassified".
        if (kind != 1) {
            return super.toString();
        }
        String label = applink ? "Applink" : "Unclassified";
        String d = detail;
        if (d != null) {
            label = label + '(' + d + ')';
        }
        return label;
    }
}
