/*
 * Two integer id lists for one measure, either of which may stay null; DataLoader fills the source
 * ids from the measure's "calcs" and the target ids from its "programs".
 */
package app.data;

/**
 * イベントシチュエーション
 */
public final class IdSets {
    /** イベントシチュエーション情報 */
    private int[] sourceIds;
    private int[] targetIds;

    /**
     * 集計割り当て済み番号データの格納
     *
     */
    public void setSourceIds(final int[] indexes) {
        // 集計データの設定
        sourceIds = indexes;
    }

    public int[] getSourceIds() {
        // 集計割り当て済み番号データの取得
        return sourceIds;
    }

    public void setTargetIds(final int[] indexes) {
        // 集計割り当て済み番号データの格納
        targetIds = indexes;
    }

    public int[] getTargetIds() {
        // 集計割り当て済み番号データの取得
        return targetIds;
    }
}
