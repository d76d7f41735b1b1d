/*
 * Debug list of auto-play choices; tapping a row shows its label in the header and hands the row
 * index to native code.
 */
package debug;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * 開発用
 * オートプレイ専用リスト
 */
public final class DebugAutoPlay extends AbstractDebugList {

	@Override
	public synchronized void onItemClick(AdapterView parent, View v, int position, long id) {
		mSelectView.setText(((TextListData)mListView.getItem(position)).text);
		dispatchData(position);
	}

	private native void dispatchData(int index);

	//------------------------------------------------------------------------

	/**
	 * コンストラクタ
	 * @param context 表示用コンテキスト
	 */
	public DebugAutoPlay(final Context context) {
		super(context);
		setTitle("[ アプリ専用 ] AUTO PLAY");

		// Array order defines the index sent to dispatchData: 0 is OFF and 9 is BONUS, so
		// reordering changes what native code receives.
		final String[] list = new String[] {
			"OFF",
			"ON",
			"100G",
			"500G",
			"1000G",
			"3000G",
			"5000G",
			"10000G",
			"ART",
			"BONUS",
		};

		for(int i = 0; i < list.length; ++i) {
			mListView.add(new TextListData(list[i]));
		}
	}
}
