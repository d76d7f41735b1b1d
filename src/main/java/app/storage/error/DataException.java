/*
 * Checked exception that carries only a message string, no cause.
 */
package app.storage.error;

public class DataException extends Exception {
    public DataException(String string) {
        super(string);
    }
}
