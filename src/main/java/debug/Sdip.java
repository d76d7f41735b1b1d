/*
 * Shows a scrollable list of named debug switches, each with a checkbox, and mirrors their states
 * into a byte array that is handed to native code. A toggle travels from the row's checkbox
 * through SdipListData.onCheckedChanged to onCheckedChanged here. That method maps the checkbox id
 * back to a row index, updates that byte, notifies an optional ItemCheckListener and then sends
 * the array. For each entry the row index, the list id and the array index are the same number.
 */
package debug;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

public final class Sdip extends AbstractDebugLayout implements OnCheckedChangeListener {
	// デバッグ設定をネイティブへ送信
	private native void dispatchData(byte[] data);
    /** 表示項目リスト */
    private CustomListView mListView = null;
	/** 各項目のチェック状態 */
	private byte[] mDispatchData = null;
    /** チェック状態が変化した際のリスナー */
    private ItemCheckListener mCheckedChangeListener = null;

    
    public Sdip(Context context) {
		super(context);

		setTitle("[ 実機移植 ] SDip");
		
		mListView = new CustomListView(context);
		mListView.setBackgroundDrawable(DebugUtil.createDrawable());
		mListView.setScrollingCacheEnabled(false);

		mListView.setPadding(3, 3, 3, 3);

		mListView.setItemHeight(50);
		mListView.setItemPadding(3, 3, 3, 3);
		addView(mListView);
		
		//[[[ 0x02, 0x04 は選択可能　それ以外は無効 ]]]
		final String[] T = {
			"Debug Disp",
			"Disp RxCmd Log",
			"Select Dir",
			"Sound Test Mode (Next Boot)",
			"Sound Info",
			"Disp Performance Meter",
			"Debug Disp (only IDLE)",
			"Guide Menu OFF",
			"TestMode",
			"LED Log",
			"Disp RxCmd Nama",
			"Yakumono Log",
			"No Demo (Capture Mode)",
			"Capture Mode",
			"Picture Stop",
			"Anm Info",
			"Disp Main Info",
			"Disp Game Info",
			"Thermo Log",
			"Disp ANMOBJ Info",
			"Exception Log",
			"Volume Setting",
			"RAM Error Test",
			"Disp Error List",
			"Fuka Test",
			"Randam Lot",
			"Lot Log",
			"Disp Performance Graph",
			"Select Dir (BET)",
			"ReelWindowTrue",
			"FrameSkip Mode",
			"NaviFreeMode",
			"Ram Clear(Next Boot)",
			"No Use",
			"Disp QR Info",
			"No Use",
			"No Use",
			"CartridgeCheck Stop",
			"GTB Info",
			"DBG GmInfo PosMv"
		};
		
		// Sized from the label array, so each row id, taken from the loop index, is a valid index
		// into it.
		mDispatchData = new byte[T.length];
		
		for (int i = 0; i < T.length; ++i) {

			mListView.add(new SdipListData().setText(T[i]).setId(i).setOnCheckedChangeListener(this));
			
			mDispatchData[i] = 0;
		}
		
		final int[] selectableIndex = { 0x02, 0x04 };
        
		// setSelectable returns void, unlike the chained setters, so it is called on the fetched
		// item. The cast assumes every item in this list is an SdipListData.
		for (int index : selectableIndex) {
			
            ((SdipListData) mListView.getItem(index)).setSelectable(true);
		}
    }


	@Override
	public synchronized void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// チェックボックスIDのオフセットを除いて項目インデックスに戻す
		final int index = buttonView.getId() - 1879023616;

		// The constant subtracted above must equal the one SdipListDataView.setData adds to the
		// item id, or the index lands on the wrong entry or outside the array. For example,
		// checking row 4 sets mDispatchData[4] to 1 before the array is sent.
		mDispatchData[index] = (byte) (isChecked ? 1 : 0);

		if (mCheckedChangeListener != null) {
			
            mCheckedChangeListener.onCheckedChanged(index, isChecked);
		}
		
		//変化があったもののみではなく、全転送

		dispatchData(mDispatchData);
	}
	
	
	/**
	 * Returns this so the call can be chained after the constructor, and passing null stops the
	 * notifications.
	 */
	public Sdip setListener(ItemCheckListener l) {
		mCheckedChangeListener = l;
		return this;
	}
}
