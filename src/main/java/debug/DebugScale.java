/*
 * Debug panel that lists three display sizes. Tapping one shows its name in the panel's selection
 * view and passes the tapped index to native code through dispatchData.
 */
package debug;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * 表示サイズ切り替え
 */
public final class DebugScale extends AbstractDebugList
{
	/**
	 * @param context
	 */
	public DebugScale(Context context)
	{
		super(context);

		setTitle(DebugUtil.TEXT_DEBUG_APPLI + "拡大機能");


		// リストの追加
		final String[] str =
		{
				"DispSizeSmall","DispSizeNormal","DispSizeLarge" };

		for (int i = 0; i < str.length; i++)
		{
			TextListData tmp = new TextListData(str[i]);
			mListView.add(tmp);
		}
	}

	//======================================================================
	//android

	/* (非 Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	synchronized public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		TextListData tmp = (TextListData) mListView.getItem(position);

		//描画文字列の保存
		mSelectView.setText(tmp.text);

		// The list position is sent unchanged, so 0, 1 and 2 correspond to the small, normal and
		// large entries in the order they were added.
		this.dispatchData(position);
	}

	//======================================================================
	//native
	native private void dispatchData(int data);

	//======================================================================
}
