package app.content;

public class TextPair {
    private String second;
    private String first;

    public TextPair(final String obj0, final String obj1) {
        super();
        first = obj0;
        second = obj1;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    /**
     * Only the empty string counts as absent; a null first throws NullPointerException.
     */
    public boolean hasFirst() {
        return !first.equals("");
    }
}
