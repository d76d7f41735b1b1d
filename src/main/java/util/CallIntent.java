/*
 * Opens a URL with an ACTION_VIEW intent started from HadesActivity.smInstance. A null URL does
 * nothing, and if no app handles the intent, startActivity throws ActivityNotFoundException.
 */
package util;

import android.content.Intent;
import android.net.Uri;

import com.tellenix.ue0216.HadesActivity;

/**
 * インテント呼び出し
 *
 */
public class CallIntent {

	/**
	 * URLをブラウザで開く（nullなら何もしない）
	 * 
	 * @param uri URL
	 */
	public static void openUri(String uri) {
		if (uri == null) return;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		HadesActivity.smInstance.startActivity(intent);
	}
}
