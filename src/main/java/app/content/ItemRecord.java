/*
 * Plain record of a count with a name and a label, all public.
 */
package app.content;

public final class ItemRecord {
    public int count = 0;
    public String name = "";
    public String label = "";
}
