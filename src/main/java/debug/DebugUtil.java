/*
 * Holds shared text prefixes, translucent item and button colors, and factories for the rounded
 * frame drawables used by the debug views. Each factory call returns a new GradientDrawable, so
 * views never share one instance.
 */
package debug;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DebugUtil
{
	public final static String TEXT_DEBUG_JIKKI = "[ 実機移植 ] ";
	public final static String TEXT_DEBUG_APPLI = "[ アプリ専用 ] ";
	/**
	 * All four item colors are half transparent (alpha 128).
	 */
	public static final int ITEM_COLOR_NORMAL = Color.argb(128, 255, 255, 255);
	public static final int ITEM_COLOR_OFF = Color.argb(128, 128, 128, 128);
	public static final int ITEM_COLOR_EXIT = Color.argb(128, 255, 128, 128);
	public static final int ITEM_COLOR_SELECT = Color.argb(128, 128, 255, 128);

	public static final int BUTTON_COLOR_BACKGROUND = Color.argb(128, 0, 0, 0);
	public static final int BUTTON_COLOR_TEXT = Color.argb(255, 255, 255, 255);

	/**
	 * Rounded dark translucent button background with a 1-pixel black outline.
	 */
	static public Drawable createButtonDrawable()
	{
		//ボタン用フレームの設定
		GradientDrawable draw = new GradientDrawable();

		draw.setColor(BUTTON_COLOR_BACKGROUND);
		draw.setCornerRadius(10);
		draw.setStroke(1, Color.BLACK);

		return draw;
	}


	/**
	 * Rounded translucent white frame with a 3-pixel black border, used as the background of the
	 * debug panels and controls.
	 */
	static public Drawable createDrawable()
	{
		//半透明の白いフレームの設定
		GradientDrawable draw = new GradientDrawable();

		draw.setColor(Color.argb(128, 255, 255, 255));
		draw.setCornerRadius(10);
		draw.setStroke(3, Color.BLACK);

		return draw;
	}
}
