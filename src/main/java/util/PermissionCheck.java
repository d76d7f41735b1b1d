/*
 * Static helpers that check and request Android runtime permissions and start a Google account
 * chooser. The request codes are what the calling activity receives in its permission-result and
 * activity-result callbacks. Every request method casts the Context to Activity, so it must be
 * given an Activity.
 */
package util;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tellenix.ue0216.MyDownloaderService;

public class PermissionCheck {

	public static final int CHOOSE_REQUEST_CODE = 15;

	public static final int ANDROID_OS_API_26 = 26;

	public static final int REQUEST_CODE = 1;

	private PermissionCheck() {
		// 処理なし
	}

	/**
	 * 引数にて渡された許可済みパーミッションをチェックする,すべて許可済みの場合はtrueを戻す.
	 */
	public static boolean isSelfPermissions(Context context,
			String... permissions) {

		// An empty permission list grants nothing to check, so it returns true.
		for (String p : permissions) {

			int checkResult = context.checkSelfPermission(p);

			if (checkResult != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 引数にて渡された許可済み結果をチェックする,すべて許可済みの場合はtrueを戻す.
	 * 引数が無期の場合はIlligalArgumentExceptionが発生
	 */
	public static boolean checkGrantResults(int... grantResults) {

		// Unlike isSelfPermissions, an empty array throws. An interrupted permission request
		// delivers empty results, so they must not be read as granted.
		if (grantResults.length == 0) {
			throw new IllegalArgumentException("grantResults is empty");
		}

		for (int r : grantResults) {

			if (r != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 外部ストレージへの書き込み許可済み確認.
	 */
	public static boolean isExternalStorage(Context context) {

		// Context.checkSelfPermission needs API 23 or later.
		int checkResult = context
				.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (checkResult == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	/**
	 * ユーザーに対して外部ストレージへの許可を促すダイアログ表示.
	 */
	public static void reqExternalPremissionDialog(Context context) {

		((Activity) context)
				.requestPermissions(
						new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
						REQUEST_CODE);
	}

	/**
	 * ユーザーに対してGoogleアカウントの選択を促す処理.
	 */
	public static void reqChooseAccounts(Context context) {

		MyDownloaderService manager = new MyDownloaderService();
		// Passed as the chooser's addAccountAuthTokenType argument, which applies only when the
		// user adds a new account.
		String publicKey = manager.getPublicKey();
		// Limits the chooser to Google accounts.
		String[] accountType = new String[] { "com.google" };
		Intent intent = null;

		AccountManager accountManager = AccountManager.get(context);

		String title = "このアプリを起動する為に、購入したアカウントで認証を行う必要がございます。\n"
				+ "このアプリを購入したアカウントを選択してください。";

		// With alwaysPromptForAccount false, one matching account may be returned without showing
		// the chooser. The result arrives in onActivityResult with CHOOSE_REQUEST_CODE.
		intent = accountManager.newChooseAccountIntent(null, null, accountType,
				false, title, publicKey, null, null);
		((Activity) context).startActivityForResult(intent, CHOOSE_REQUEST_CODE);
	}
}
