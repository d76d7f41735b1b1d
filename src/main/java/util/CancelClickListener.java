package util;

import android.content.DialogInterface;

/**
 * キャンセルボタン押下時のリスナー
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 3234 equals csResMove.DSC_UNI_CANCEL, queued as the cancel choice.
		csResMove.dismissDialog(dialog, 3234);
	}
};
