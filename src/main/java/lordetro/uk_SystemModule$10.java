package lordetro;

import android.content.DialogInterface;

import com.tellenix.ue0216.HadesActivity;

class uk_SystemModule$10 implements DialogInterface.OnClickListener {
    final uk_SystemModule this$0;

    uk_SystemModule$10(uk_SystemModule ukSystemModule) {
        super();
        this$0 = ukSystemModule;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset to 0 before finishing, so the download is offered again on the next check.
        uk_SystemModule.download_flg = 0;
        HadesActivity.smInstance.finish();
    }
}
