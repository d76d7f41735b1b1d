/*
 * OK handler for the shortage dialog shown while the resource file is on the SD card; queues
 * DSC_UNI_ENTER via dismissDialog.
 */
package util;

import android.content.DialogInterface;

/**
 * OKボタン押下時のリスナー
 */

class SdCardFullClickListener implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int which) {
       // This dialog only offers OK.
       csResMove.dismissDialog(dialog, csResMove.DSC_UNI_ENTER);
   }
};
