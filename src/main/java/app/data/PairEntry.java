package app.data;

/**
 * A label, key and count entry.
 *
 * This is merely a data carrier.
 */
public final class PairEntry {
    String label;
     String key;
    int count;
    int extra;

    /**
     * The arguments are stored as label, key and count in that order.
     */
    public PairEntry(String nextLine, String history, int total) {
        this.label = nextLine;
        this.key = history;
        this.count = total;
        // extra always starts at 0.
        this.extra = 0;
    }
}
