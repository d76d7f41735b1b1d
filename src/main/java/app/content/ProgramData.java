/*
 * Plain public fields that describe one program entry; strings default to empty and arrays to
 * null, except name and code, which start null.
 */
package app.content;

/**
 * プログラムデータ
 */
public final class ProgramData {
    public String name;
    public String code;
    public int rank;
    public int level;
    public int cost;
    public int typeId = 0;

    public String text = "";
    public int[] slotCounts = null;
    public String description = "";
    public int genre = 0;
    public int quantity = 0;
    public String paramText = "";

    public String imageUrl = "";
    public int[] rewardIds = null;
    public int limit = 0;
    public int threshold = 0;

    public int bonus = 0;
    public int reserve = 0;
    public int score = 0;
}
