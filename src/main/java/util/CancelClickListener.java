/*
 * Cancel-button handler for the move confirmation dialog; queues DSC_UNI_CANCEL through
 * csResMove.dismissDialog, which also closes it.
 */
package util;

import android.content.DialogInterface;

/**
 * キャンセルボタン押下時のリスナー
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		csResMove.dismissDialog(dialog, csResMove.DSC_UNI_CANCEL);
	}
};
