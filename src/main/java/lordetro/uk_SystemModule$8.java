package lordetro;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tellenix.ue0216.HadesActivity;

class uk_SystemModule$8 implements DialogInterface.OnClickListener {
    final uk_SystemModule this$0;

    uk_SystemModule$8(uk_SystemModule ukSystemModule) {
        super();
        this$0 = ukSystemModule;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set -1 first, so the flag matches the cancel dialog shown next, the same one the -1
        // branch shows.
        uk_SystemModule.download_flg = -1;
        AlertDialog.Builder checkAlert = new AlertDialog.Builder(HadesActivity.smInstance);
        checkAlert.setMessage("ダウンロードをキャンセルしました。");
        checkAlert.setCancelable(false);
        checkAlert.setPositiveButton("OK", new uk_SystemModule$8$1(this));
        checkAlert.create().show();
    }

}
