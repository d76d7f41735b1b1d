package debug;

import android.content.Context;
import android.view.View;

/**
 * CustomAdapter に登録するリスト項目
 */
public interface ListItem {

	/**
	 * 項目用のビューを生成
	 */
	View createView(Context context);

	/**
	 * createView で生成したビューに内容とレイアウトを設定して返す
	 */
	View setupData(View view, LayoutData layoutData);
}
