/*
 * Mutable size and padding pair with a field-by-field copy from another instance. The default is
 * zero width, 40 height and no padding.
 */
package debug;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * レイアウトデータ
 */
public final class LayoutData
{
	// ヨコ = x, タテ = Y
	public Point size = new Point(0, 40);
	public Rect padding = new Rect(0, 0, 0, 0);

	/**
	 * @param src
	 */
	public void copy(LayoutData src)
	{
		// Writes values into the existing Point and Rect instead of sharing src's objects, so
		// later changes to src do not affect this instance.
		size.x = src.size.x;
		size.y = src.size.y;

		padding.left = src.padding.left;
		padding.top = src.padding.top;
		padding.right = src.padding.right;
		padding.bottom = src.padding.bottom;
	}
}
