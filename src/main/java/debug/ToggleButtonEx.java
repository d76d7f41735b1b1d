/*
 * Framed vertical pair of a caption and a toggle button. DebugRoot sets the caption, gives the
 * toggle one of the two id constants and listens for its checked changes. That id is how it tells
 * the debug and pause buttons apart.
 */
package debug;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * １個単位のトグルボタン
 */
final class ToggleButtonEx extends LinearLayout
{
	public final static int MAIN_BUTTON_ID = 1878982658;
	public final static int PAUSE_BUTTON_ID = 1878982659;
	public final TextView mText;
	public final ToggleButton mToggle;
	////////////////////////////////////////////////////////////////////////////////
	//メソッド群
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * コンストラクタ
	 * @param context
	 */
	public ToggleButtonEx(Context context)
	{
		super(context);

		this.setOrientation(VERTICAL);
		this.setPadding(3, 3, 3, 3);
		this.setBackgroundDrawable(DebugUtil.createDrawable());

		//テキストの追加
		mText = new TextView(context);
		this.addView(mText);//ここがテキスト生成

		// 追加
		mToggle = new ToggleButton(context);
		// The listener and id go on mToggle, not on this container, so state changes are reported
		// with the toggle itself as the source.
		this.addView(mToggle);//ここが実際のボタン生成
	}

	//======================================================================
	//ToggleButtonEx
}
