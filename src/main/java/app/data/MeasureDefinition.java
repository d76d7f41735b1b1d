package app.data;

/**
 * Details for measurement rules.
 *
 * This is merely a data carrier.
 */
public final class MeasureDefinition {
    public int typeId;
    public String name;
    /**
     * Null when the rule JSON has no "works" list or an empty one.
     */
    public int[] workIds;
    /**
     * Null when the rule JSON has no "achieves" list or an empty one.
     */
    public int[] achieveIds;
}
