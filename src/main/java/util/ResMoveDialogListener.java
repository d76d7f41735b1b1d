/*
 * Handles a click on any button of the resource-move dialog. It records DSC_UNI_ENTER in the
 * shared system state, dismisses the dialog, then starts the move with the path and choice that
 * csResMove holds statically. whichButton is not checked.
 */
package util;

import android.content.DialogInterface;

import com.tellenix.ue0216.HadesActivity;

class ResMoveDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The state update runs under the lock on mSysMng, so it does not interleave with other
        // code holding that lock.
        synchronized( HadesActivity.smInstance.mSysMng ) {
            HadesActivity.smInstance.mSysMng.state.update( csResMove.DSC_UNI_ENTER );
        }
        dialog.dismiss();

        //移動の実行
        csResMove.csResMoveTask.start( csResMove.m_strPath, csResMove.m_iChoiceResData);
    }
}
