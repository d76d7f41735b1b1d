/*
 * Sizes its text so the given number of lines fills the view's height, and rewraps the text
 * whenever the height, limits or padding change. setText records the unfiltered text so it can go
 * through the wrap filter again. Once setTextSize is called, automatic sizing stops for good.
 */
package sys;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 行数を指定して表示するテキスト
 *
 * 文字サイズは枠の高さを行数で割って決める。setTextSizeで指定された場合はその大きさのままにする。
 */
public class CustomText extends TextView {
	/**
	 * 行の高さに対する文字サイズの比
	 */
	private static final float LINE_SPACING = 1.2f;
	/**
	 * 行数
	 */
	private int lines = 1;
	/**
	 * 文字サイズ指定済み
	 */
	private boolean isFixedSize = false;
	/**
	 * 折り返し前のテキスト
	 */
	private CharSequence source;

	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキスト
	 * @param lines 行数
	 * @param mode 0で文字単位の折り返し
	 */
	public CustomText(Context context, int lines, int mode) {
		super(context);
		setLimits(lines, mode);
	}

	/**
	 * レイアウトから作成する場合のコンストラクタ
	 */
	public CustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLimits(1, 0);
	}

	/**
	 * 行数と折り返し方の設定
	 * 
	 * @param lines 行数
	 * @param mode 0で文字単位の折り返し
	 */
	public void setLimits(int lines, int mode) {
		this.lines = lines;
		setMaxLines(lines);
		if (mode == 0) {
			setFilters(new InputFilter[] { new WordWrapFilter(this) });
		} else {
			setFilters(new InputFilter[0]);
		}
		// Before the first layout the height is 0, so sizing waits for onSizeChanged.
		if (getHeight() > 0) {
			fitTextSize(getHeight());
			setText(source);
		}
	}

	/**
	 * 左の字下げ
	 * 
	 * @param px 字下げ幅
	 */
	public void indent(int px) {
		setPadding(px, getPaddingTop(), getPaddingRight(), getPaddingBottom());
		setText(source);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Stored before the filters run, so a later rewrap starts from the original text.
		source = text;
		super.setText(text, type);
	}

	@Override
	public void setTextSize(int unit, float size) {
		isFixedSize = true;
		super.setTextSize(unit, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitTextSize(h);
		// 幅が決まってから折り返し直す
		setText(source);
	}

	/**
	 * 枠の高さに行数分が収まる文字サイズにする
	 */
	private void fitTextSize(int h) {
		if (!isFixedSize && h > 0) {
			// Calls super so that isFixedSize stays false. For a height of 120 px and 2 lines, the
			// size is 120 / 2.4 = 50 px.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, h / (lines * LINE_SPACING));
		}
	}
}
