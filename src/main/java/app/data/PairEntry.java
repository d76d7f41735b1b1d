package app.data;

/**
 * A label, unit and update mode entry.
 *
 * This is merely a data carrier.
 */
public final class PairEntry {
    String label;
     String unit;
    int updateMode;
    int extra;

    /**
     * The arguments are stored as label, unit and update mode in that order.
     */
    public PairEntry(String label, String unit, int updateMode) {
        this.label = label;
        this.unit = unit;
        this.updateMode = updateMode;
        // extra always starts at 0.
        this.extra = 0;
    }
}
