/*
 * Holds the master arrays that DataLoader parses: flag ids, measure id sets, calculation counters
 * and program commands, all null until set. The indexed getters guard only against a null array,
 * so an index must be in range.
 */
package app.data;

/**
 * アプリケーション独自のデータ群
 */
public final class GameData {
    /** アプリデータ */
    private int[] flagIds;
    private IdSets[] measures;
    private CalcItem[] calculates;
    private EventCommand[] programs;

    /**
     * コンストラクタ
     *
     */
    public GameData() {
        super();
        flagIds = null;
        calculates = null;
        programs = null;
        measures = null;
    }

    /**
     * 固定番号を指定してイベントカウントデータの取得
     */
    public CalcItem getCalculate(final int index) {
        // Returns null when no counters are set; an index out of range throws.
        return calculates != null ? calculates[index] : null;
    }

    /**
    * 固定番号を指定してイベントカウントデータの設定
    *
    */
    public void setCalculate(final int index, final CalcItem item) {
        // Does nothing when no counter array has been set, so it cannot add counters.
        if (calculates != null) {
            calculates[index] = item;
        }
    }
    public void setFlagIds(final int indexes[]) {
        // 集計データの設定
        flagIds = indexes;
    }
    public void setMeasures(final IdSets indexes[]) {
        // 集計データの設定
        measures = indexes;
    }

    public void setCalculates(final CalcItem[] items) {
        // イベントカウントデータの設定
        calculates = items;
    }

    public void setPrograms(final EventCommand[] commands) {
        // プログラムデータの設定
        programs = commands;
    }

    public CalcItem[] getCalculates() {
        // イベントカウントデータの取得
        return calculates;
    }

    /**
     * Sums value times point over all counters; for example, 2×10 and 3×5 give 35. The result is 0
     * when none are set, and every entry must be non-null.
     */
    public int sumPoints() {
        // 全カウントのスコア合計
        int ret = 0;
        int i;

        if (calculates != null) {
            final int length = calculates.length;

            for (i = 0; i < length; ++i) {
                final CalcItem item = calculates[i];

                // オブジェの取得
                ret += item.getScore();
            }
        }
        return ret;
    }

    /**
     * measures must be set and hold this index; the result is null when that measure had no
     * "calcs" list.
     */
    public int[] getMeasureIds(final int index) {
        // 集計割り当て済み番号データの取得
        return measures[index].getSourceIds();
    }

    public int[] getFlagIds() {
        // 集計データの取得
        return flagIds;
    }

    /**
     * Returns null in the same way when that measure had no "programs" list.
     */
    public int[] getMeasureTargets(final int index) {
        // 集計割り当て済み番号データの取得
        return measures[index].getTargetIds();
    }

    /**
     * 固定番号を指定してプログラムデータの取得
     */
    public EventCommand getProgram(final int index) {
        return programs != null ? programs[index] : null;
    }
}
