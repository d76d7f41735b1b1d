package lordetro;

import android.content.DialogInterface;
import android.content.Intent;

import com.tellenix.ue0216.HadesActivity;
import com.tellenix.ue0216.ResourceDownload;

class uk_SystemModule$7 implements DialogInterface.OnClickListener {
    final uk_SystemModule this$0;

    uk_SystemModule$7(uk_SystemModule ukSystemModule) {
        super();
        this$0 = ukSystemModule;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Retry reopens the download screen. download_flg is left unchanged here, so the error
        // code stays set.
        Intent intent = new Intent(HadesActivity.smInstance.getApplicationContext(), ResourceDownload.class);
        HadesActivity.smInstance.startActivity(intent);
    }
}
