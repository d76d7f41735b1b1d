package sys;

import android.view.View;

/**
 * ボタンのクリックイベント
 *
 */
public interface ClickHandler {
	/**
	 * クリックされた時に呼ばれる
	 * 
	 * @param v クリックされたビュー
	 */
	void ClickEvent(View v);
}
