/*
 * Fixed pair of strings, where an empty first string counts as absent.
 */
package app.content;

public class TextPair {
    private String second;
    private String first;

    public TextPair(final String first, final String second) {
        super();
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    /**
     * first must not be null, or equals throws NullPointerException.
     */
    public boolean hasFirst() {
        return !first.equals("");
    }
}
