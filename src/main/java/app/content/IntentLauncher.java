/*
 * Builds an intent that launches another installed app, chosen by server type, and adds a command
 * code and this app's identifiers as extras; setView supplies the view label sent with them.
 */
package app.content;

import android.content.Context;
import android.content.Intent;

import app.info.AppConstants;
import app.info.DebugSettings;
import net.arukin.unikinsdk.util.DebugLog;

public final class IntentLauncher {
    private String view;

    public IntentLauncher() {
        super();
        view = "";
    }

    public Intent createIntent(final Context context, final int index) {
        DebugLog.debug("SIM->HOLL type:" + index);
        Intent intent = null;
        String packageName = null;

        // サーバの種別に応じたpackage nameを選ぶ
        final String[] packageNames = {"com.tellenix.portal", "net.commseed.st.unig", "net.commseed.t.unig",
                "net.commseed.t.unig"};
        // getServerType must return 0 to 3, the indexes of packageNames; any other value throws
        // ArrayIndexOutOfBoundsException.
        packageName = packageNames[DebugSettings.getServerType()];
        // index picks a code from 0 to 9; 0 is the empty code, which sends the launch intent with
        // no extras.
        String codes[] = {"", "auth", "shop", "my_page", "site", "vp", "end_appli", "start_appli", "event_appli", "siteview"};

        // getLaunchIntentForPackage returns null when the target package is not installed; then
        // null is returned, which the caller skips.
        intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        // NEW_TASK starts the target app in its own task, which starting an activity from a
        // non-activity context also requires.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (codes[index] != "") {
            intent.putExtra("cnrcd", codes[index]);
            intent.putExtra("app_id", "" + AppConstants.appId);
            intent.putExtra("pack_name", "" + context.getPackageName());
            intent.putExtra("view", "" + view);
        }

        DebugLog.debug("SIM->HOLL package=" + packageName + " cnrcd=" + codes[index] + " app_id=" + AppConstants.appId + " pack_name=" + context.getPackageName() + " view=" + view);

        return intent;
    }

    public void setView(final String label) {
        view = label;
    }
}
