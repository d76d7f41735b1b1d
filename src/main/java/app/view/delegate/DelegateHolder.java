/*
 * Holds one object, possibly null, that is fixed at construction and returned unchanged.
 */
package app.view.delegate;

public class DelegateHolder {

    private final Object value;

    public DelegateHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
