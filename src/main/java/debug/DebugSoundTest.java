/*
 * Debug panel that plays sounds by id and adjusts three volume channels. Its list is filled from
 * the sound manager's id list at construction, and tapping an entry plays that id natively. Three
 * Volume sliders in the footer report changes back through onVolumeChange, which maps each slider
 * to a channel number for dispatchVolume.
 */
package debug;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import mlib.snd.SndMng;

/**
 * 音再生テスト
 */
public final class DebugSoundTest extends AbstractDebugList
{
	private Volume mBgm;
	private Volume mSe;
	private Volume mVoice;

	/**
	 * @param context
	 */
	public DebugSoundTest(Context context)
	{
		super(context);

		setTitle(DebugUtil.TEXT_DEBUG_APPLI + "サウンドテスト");							//デバッグボタンの文字列

		this.initListView();
		this.initVolume();
	}
	
	private Volume createVolume(String title)
	{
		Volume ret = new Volume(this, getContext()); 
		
		ret.mLabel.setText(title);
		
		return ret;
	}
	
	private SndMng getSndMng()
	{
		return DebugRoot.getActivity().getSysMng().sndMng;
	}
	
	private void initListView()
	{
		int[] list = this.getSndMng().getIdList();

		//TODO ：これはリスト一括追加メソッドを使いたいね。
		for (int i = 0; i < list.length; i++)
		{
			// Each entry stores the raw id as its value and shows it zero-padded to four digits,
			// so id 7 reads "id : 0007".
			mListView.add(new TextListData(String.format("id : %1$04d", list[i]), list[i]));
		}
	}

	private void initVolume()
	{
		mBgm = this.createVolume("BGM");
		mFooterViewGroup.addView(mBgm);

		mSe = this.createVolume("SE");
		mFooterViewGroup.addView(mSe);

		mVoice = this.createVolume("Voice");
		mFooterViewGroup.addView(mVoice);
	}

	//======================================================================
	//native

	native void playSound(int data);

	/**
	 * Channel numbers used by onVolumeChange: 0 for BGM, 1 for SE, 2 for Voice.
	 */
	native void dispatchVolume(int type, int value);

	//======================================================================
	//android

	@Override
	synchronized public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		TextListData tmp = (TextListData) mListView.getItem(position);

		//音の再生
		this.playSound(tmp.value);

		//描画文字列の保存
		mSelectView.setText(tmp.text);
	}

	//======================================================================
	//SE

	synchronized public void onVolumeChange(Volume sb, int prog)
	{
		// The slider instance picks the channel; a Volume other than the three made in initVolume
		// sends nothing.
		if (mBgm == sb)
		{
			this.dispatchVolume(0, prog);
		}
		else if (mSe == sb)
		{
			this.dispatchVolume(1, prog);
		}
		else if (mVoice == sb)
		{
			this.dispatchVolume(2, prog);
		}
	}

	//======================================================================
}
