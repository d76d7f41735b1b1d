/*
 * Holds counter results prepared for display. applyProgram fills one type code and one grid row
 * per rule from an EventManager, and the compute methods copy work indexes, quest totals and
 * counter total and peak pairs. Each fill runs only for non-null input, so a skipped call leaves
 * the earlier array in place; the has methods report which arrays are set.
 */
package app.data;

/**
 * イベントカウントの表示用の構造体
 */
public final class ResultState {
    /** カウント表示データ */
    private int mode = 0;
    private int[] counts;
    private int[] sums;
    private int[] totals;
    private int[] achieved;
    private int[][] grid;

    /**
     * コンストラクタ
     *
     */
    public ResultState() {
        super();
        mode = 0;
        sums = null;
        totals = null;
        achieved = null;
        grid = null;
        counts = null;
    }

    public void setMode(final int arg) {
        // モードの設定
        mode = arg;
    }

    /**
     * ゲームマスタ値からグリッド値を生成して設定
     */
    public void applyProgram(final EventManager manager) {
        // Needs an active manager and non-null rules, calcs and host info; otherwise grid and
        // counts stay as they were.
        if (manager.isActive()) {
            final EventInfo info = manager.getHost();
            final GameData calcs = manager.getCalcs();
            final MeasureDefinition[] rules = manager.getRules();
            final QuestItem[] achieves = manager.getAchieves();
            final Work[] works = manager.getWorks();

            if (rules != null) {
                if (calcs != null) {
                    if (info != null) {
                        // 種別とカウントデータのコピー
                        int i = 0;

                        // 表示用の命令枠の作成
                        grid = new int[rules.length][1];
                        counts = new int[rules.length];
                        // Each grid row starts as a single zero cell, so rule types not handled
                        // below report 0, while types 7 and 8 replace the row with a wider one.
                        for (i = 0; i < rules.length; ++i) {
                            // 表示用にセット
                            counts[i] = rules[i].typeId;

                            // Measure i is read for rule i, so measures must hold at least as many
                            // entries as there are rules.
                            switch (rules[i].typeId) {
                            case 1:
                                // Types 1 and 3 fill the cell only when measure i lists source
                                // ids, though the value itself comes from the manager.
                                if (calcs.getMeasureIds(i) != null) {
                                    // 加工済み命令値の設定
                                    grid[i][0] = manager.getTotalPoint();
                                }
                                break;
                            case 3:
                                if (calcs.getMeasureIds(i) != null) {
                                    grid[i][0] = manager.getStartPointMax();
                                }
                                break;
                            case 6:
                            case 9: {
                                final int[] items = calcs.getMeasureIds(i);

                                if (items != null) {
                                    // Only the first source id of measure i is used; it indexes
                                    // the counter array, and that counter's current value is
                                    // shown.
                                    final CalcItem item = calcs.getCalculate(items[0]);

                                    // オブジェの取得
                                    grid[i][0] = item.getValue();
                                }
                                break;
                            }
                            case 10:
                            case 11: {
                                // The rule's first work id indexes works, so works must be
                                // non-null and hold that id.
                                final Work w = works[rules[i].workIds[0]];
                                grid[i][0] = w.getIndex();
                                break;
                            }
                            case 7:
                            case 8:
                                // The row becomes one progress value per quest, so three quests
                                // give a three-cell row; with no quests the single zero cell
                                // stays.
                                if (achieves != null) {
                                    final int[] values = new int[achieves.length];
                                    int j = 0;

                                    for (j = 0; j < values.length; ++j) {
                                        // グリッド作成
                                        values[j] = achieves[j].getProgress();
                                    }
                                    grid[i] = values;
                                }
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 各ワークのインデックスを取得する
     */
    public void computeSums(final Work[] workCollection) {
        // Null input leaves sums unchanged rather than clearing it; computeTotals and computePeaks
        // behave the same way.
        if (workCollection != null) {
            sums = new int[workCollection.length];

            for (int i = 0; i < workCollection.length; ++i) {
                sums[i] = workCollection[i].getIndex();
            }
        }
    }

    /**
     * 各達成情報のトータルを取得する
     */
    public void computeTotals(final QuestItem[] achieves) {
        if (achieves != null) {
            totals = new int[achieves.length];

            for (int j = 0; j < achieves.length; ++j) {
                // getTotal includes each quest's base, unlike the progress values placed in the
                // grid.
                totals[j] = achieves[j].getTotal();
            }
        }
    }

    public void computePeaks(final CalcItem[] calcs) {
        if (calcs != null) {
            achieved = new int[calcs.length * 2];

            // 1項目につきトータルとピークの2値を並べる
            for (int j = 0; j < calcs.length; ++j) {
                // For two counters the array reads total0, peak0, total1, peak1, where total adds
                // slot 0 to the value and peak is the larger of slot 1 and the value.
                achieved[j * 2] = calcs[j].getTotal();
                achieved[j * 2 + 1] = calcs[j].getPeak();
            }
        }
    }

    public void setTotals(final int[] pool) {
        totals = pool;
    }

    public int[] getTotals() {
        return totals;
    }

    public void setAchieved(final int[] collection) {
        // リストの設定
        achieved = collection;
    }

    public int[] getAchieved() {
        // リストの取得
        return achieved;
    }

    public void setSums(final int[] pool) {
        sums = pool;
    }

    public int[] getCounts() {
        // イベントコードの取得
        return counts;
    }


    public int getMode() {
        return mode;
    }


    public int[][] getGrid() {
        // 命令データの取得
        return grid;
    }

    public int[] getSums() {
        return sums;
    }

    public boolean hasTotals() {
        return totals != null;
    }

    public boolean hasAchieved() {
        return achieved != null;
    }

    public boolean hasGrid() {
        // 命令データの有無の確認
        return grid != null;
    }

    public boolean hasSums() {
        return sums != null;
    }
}
