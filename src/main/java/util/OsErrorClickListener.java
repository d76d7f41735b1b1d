package util;

import android.content.DialogInterface;

/**
 * OKボタン押下時のリスナー
 */
class OsErrorClickListener implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int which) {
       // 3232 equals csResMove.DSC_UNI_ENTER. This dialog only offers OK.
       csResMove.dismissDialog(dialog, 3232);
   }
};
