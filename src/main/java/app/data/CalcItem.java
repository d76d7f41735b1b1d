/*
 * Tracks one counter's current and previous value, two slot counts and two limits, and derives a
 * score, totals and a peak from them. DataLoader builds each item from the JSON fields no, step
 * and point.
 */
package app.data;

/**
 * イベントカウントリミット
 */
public final class CalcItem {
    /** カウントリミットデータ */
    private int no;
    private int point;
    private int step;
    private int value;
    private int[] slots;
    private int previous;
    private int[] limits;

    /**
     * コンストラクタ
     *
     */
    public CalcItem(final int id, final int order, final int cost) {
        super();
        // The parameters map as id to no, order to step and cost to point.
        no = id;
        step = order;
        point = cost;
        slots = new int[2];
        value = 0;
        previous = 0;
        limits = new int[2];
        slots[1] = slots[0] = 0;
        limits[1] = limits[0] = 0;
    }

    /**
     * For example, a value of 3 with a point of 5 gives 15.
     */
    public int getScore() {
        // スコア値の取得
        return value * point;
    }

    public int getSlot(final int index) {
        return slots[index];
    }

    /**
     * Uses integer division: step 10 and arg 35 give 3, so a limits[kind] of 2 returns true. A
     * step of 0 or less always returns false, and kind must be 0 or 1.
     */
    public boolean isBelowLimit(final int kind, final int arg) {
        return step > 0 && limits[kind] < (arg / step);
    }

    public int getDelta() {
        // 差分値の取得
        return value - previous;
    }

    /**
     * Saves the old value first so getDelta reports the change; going from 4 to 7 gives 3.
     */
    void updateValue(final int newValue) {
        // カウントの更新（直前の値を保持）
        previous = value;
        value = newValue;
    }

    void setSlot(final int type, final int incA) {
        // タイムスロットのカウントの設定
        slots[type] = incA;
    }

    public int getNo() {
        return no;
    }

    /**
     * With a step of 0 or less the limit is left unchanged, which avoids dividing by zero.
     */
    void setLimitSlot(final int type, final int arg) {
        // タイムスロットのカウントの設定
        if (step > 0) {
            limits[type] = arg / step;
        }
    }

    public int getPrevious() {
        return previous;
    }

    /**
     * スロットにあるカウント数を加算して取得する
     */
    public int getTotal() {
        // タイムスロットに伴うカウント値の取得
        return slots[0] + value;
    }

    public int getPoint() {
        // ポイント値の取得
        return point;
    }

    public int getStep() {
        // ステップ値の取得
        return step;
    }

    /**
     * 古いスロットデータと比較して、大きい方を返す
     */
    public int getPeak() {
        // ピークカウントの取得
        if (slots[1] > value) {
            return slots[1];
        } else {
            return value;
        }
    }

    public int getValue() {
        return value;
    }
}
