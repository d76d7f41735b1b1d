/*
 * Framed control with a caption above a row of three buttons: step slower, toggle speed control,
 * step faster. It has no behavior of its own. DebugRoot sets the texts, listeners and ids, and its
 * onClick compares against the three id constants.
 */
package debug;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * フレームスピード
 */
final class FrameSpeed extends LinearLayout
{
	/**
	 * DebugRoot assigns these to the buttons with setId, so one click listener can tell them
	 * apart.
	 */
	public final static int SELECT_ID = 1878982661;
	public final static int LEFT_ID = 1878982660;
	public final static int RIGHT_ID = 1878982662;

	public final TextView mText;
	public final Button mLeft;
	public final Button mSelect;
	public final Button mRight;

	////////////////////////////////////////////////////////////////////////////////
	//メソッド群
	////////////////////////////////////////////////////////////////////////////////

	public FrameSpeed(Context context)
	{
		super(context);

		this.setOrientation(VERTICAL);
		this.setPadding(3, 3, 3, 3);
		this.setBackgroundDrawable(DebugUtil.createDrawable());

		// テキストの追加
		mText = new TextView(context);
		this.addView(mText);

		// Horizontal row (LinearLayout's default orientation) placing the three buttons side by
		// side under the caption.
		LinearLayout layout = new LinearLayout(context);
		this.addView(layout);

		// スローの追加
		mLeft = new Button(context);
		layout.addView(mLeft);

		// 切り替えの追加
		mSelect = new Button(context);
		layout.addView(mSelect);

		// 早送りの追加
		mRight = new Button(context);
		layout.addView(mRight);
	}

	//======================================================================
	//FrameSpeed
}
