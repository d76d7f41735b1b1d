/*
 * One quest's name, description, target and capacity, plus a progress count on top of a base.
 * Progress, base, capacity and the done flag can be changed only from within the package.
 */
package app.data;

public final class QuestItem {
    private String name = "";
    private int capacity = 0;
    private String description = "";
    private int target = 0;
    private int base = 0;
    private int progress = 0;
    private boolean done;

    /**
     * コンストラクタ
     *
     */
    public QuestItem(final String qKey, final int qDone, final int qTotal, final String qDescription) {
        // qDone is stored as capacity and qTotal as target; done starts false.
        name = qKey;
        capacity = qDone;
        target = qTotal;
        description = qDescription;
        progress = 0;
        base = 0;
    }

    public int getBase() {
        return base;
    }

    void addProgress(final int add) {
        progress += add;
    }

    void setDone(final boolean arg) {
        done = arg;
    }

    void setBase(final int value) {
        base = value;
    }

    public boolean isDone() {
        return done;
    }

    public int getTarget() {
        return target;
    }

    void setCapacity(final int value) {
        capacity = value;
    }

    public String getDescription() {
        return description;
    }

    void setProgress(final int value) {
        progress = value;
    }

    public String getName() {
        return name;
    }

    public int getCapacity() {
        return capacity;
    }

    /**
     * For example, a base of 5 and progress of 3 give 8.
     */
    public int getTotal() {
        return base + progress;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * With a target of 6, base 5 and progress 3, this still returns true even though the total is
     * 8.
     */
    public boolean isUnfinished() {
        // ベースを含まない進捗で目標に届いていないか
        return target > progress;
    }
}
