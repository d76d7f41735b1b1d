package app.data;

/**
 * A single work of an event.
 *
 * Keeps the name and an index.
 *
 * This is merely a data carrier.
 */
public final class Work {
    private String name;

    /**
     * Index, zero by default.
     */
    private int index;

    /**
     * Construct a work with the given name.
     */
    public Work(String name) {
        this.name = name;
        // Every work starts at index 0. Only code in this package can change it, through setIndex.
        this.index = 0;
    }

    /**
     * Gets the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the index.
     */
    void setIndex(int index) {
        // Package-private, so classes outside app.data can read the index but not set it.
        this.index = index;
    }

    /**
     * Gets the index.
     */
    public int getIndex() {
        return index;
    }
}
