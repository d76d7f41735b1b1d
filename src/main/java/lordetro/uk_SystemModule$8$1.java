package lordetro;

import android.content.DialogInterface;

import com.tellenix.ue0216.HadesActivity;

class uk_SystemModule$8$1 implements DialogInterface.OnClickListener {
    final uk_SystemModule$8 this$1;

    uk_SystemModule$8$1(uk_SystemModule$8 uk_SystemModule$8) {
        super();
        this$1 = uk_SystemModule$8;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears the cancel state to 0 before closing the activity, like the OK button of the -1
        // dialog.
        uk_SystemModule.download_flg = 0;
        HadesActivity.smInstance.finish();
    }
}
