/*
 * Debug layout whose only setup is its title: the common debug prefix plus その他.
 */
package debug;

import android.content.Context;

/**
 * その他
 * 機能選択の最後の項目
 */
public final class DebugMisc extends AbstractDebugLayout
{
	/**
	 * @param context
	 */
	public DebugMisc(Context context)
	{
		super(context);

		setTitle(DebugUtil.TEXT_DEBUG_APPLI + "その他");
	}
}
