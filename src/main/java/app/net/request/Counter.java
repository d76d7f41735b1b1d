/*
 * Plain holder exposing a flag and a count through read-only getters.
 */
package app.net.request;

public class Counter {
    boolean enabled;
    int count;

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getCount() {
        return this.count;
    }
}
