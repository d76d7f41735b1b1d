/*
 * Builds a vertical, padded debug panel whose first row holds a return button followed by a bold
 * title. Subclasses add their own views with addView, so those views stack below this row; callers
 * set the title text and attach a click listener to the return button.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * タイトルバーを持ったレイアウトを簡単に生成するためのクラス
 * リストビューはついてないです
 */
public abstract class AbstractDebugLayout extends LinearLayout {

	/**
	 * 戻るボタンのID。DebugRoot.onClick はこの値 (0x6FFF0001) で「戻る」を判定する
	 */
	public final static int RETURN_ID = 1878982657;

	private Button mReturnButton = null;
	private TextView mTextView = null;

	public AbstractDebugLayout(final Context context) {
		super(context);

		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 30 pixels of side margin; the panel fills its parent in both directions.
		layoutParams.setMargins(30, 0, 30, 0);

		setOrientation(LinearLayout.VERTICAL);

		// ベースの背景
		setBackgroundDrawable(DebugUtil.createDrawable());

		// 見た目
		setLayoutParams(layoutParams);
		setPadding(10, 10, 10, 10);

		// 見出しの配置ラインを生成
		final LinearLayout titleLayout = new LinearLayout(context);
		// Added before anything else, so this row stays at the top of every subclass's layout.
		addView(titleLayout);

		// 戻るボタンの表示
		mReturnButton = new Button(context);
		mReturnButton.setBackgroundDrawable(DebugUtil.createButtonDrawable());
		mReturnButton.setGravity(Gravity.CENTER);
		mReturnButton.setTextColor(Color.WHITE);
		mReturnButton.setText("戻る");
		mReturnButton.setId(RETURN_ID);
		titleLayout.addView(mReturnButton);

		// タイトル
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.BLACK);

		// 太字+拡大
		mTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		mTextView.setTextScaleX(1.2f);
		titleLayout.addView(mTextView);
	}

	public CharSequence getTitle() {
		return mTextView.getText();
	}

	/**
	 * Until this is called the return button has no listener, so tapping it does nothing.
	 */
	public void setReturnListener(final View.OnClickListener l) {
		mReturnButton.setOnClickListener(l);
	}

	/**
	 * 戻るボタンの右側に表示するテキストを設定
	 */
	public void setTitle(final CharSequence title) {
		mTextView.setText(title);
	}
}
