/*
 * Serializable key and value pair; both fields default to empty strings.
 */
package app.game;

import java.io.Serializable;

public final class ItemInfo implements Serializable {
    public String key = "";
    public String value = "";

}
