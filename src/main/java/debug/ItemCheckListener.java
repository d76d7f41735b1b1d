package debug;

/**
 * Sdip の項目チェック状態が変化した際のリスナー
 */
public interface ItemCheckListener {

	/**
	 * @param id 項目インデックス
	 * @param isCheck チェック状態
	 */
	void onCheckedChanged(int id, boolean isCheck);
}
