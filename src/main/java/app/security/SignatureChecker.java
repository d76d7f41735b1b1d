/*
 * Fetches the package's signing signatures at construction, logs each one's character form, and
 * compares it with the expected string. The flag keeps the outcome of the last comparison in the
 * loop. If the package name is not found, the flag stays false.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

/**
 * 署名チェックを行うクラス
 */
public class SignatureChecker {
	/** コンテキスト */
	private Context context = null;
	/** チェックを行う署名データ */
	private String expectedSignature;
	/** 判定結果 */
	private boolean signatureMatches = false;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param expectedSignature 署名データ
	 */
	public SignatureChecker(final Context context, final String expectedSignature) {
		this.expectedSignature = expectedSignature;
		this.context = context;

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo (this.context.getPackageName(),
					PackageManager.GET_SIGNATURES);

			for (int i = 0; i < packageInfo.signatures.length; i++) {
				Signature sig = packageInfo.signatures[i];
				// toCharsString gives the text form that the expected signature string is compared
				// against.
				Log.d ("SIGNATURE", "Signature: " + sig.toCharsString());

				if (this.expectedSignature.equals (sig.toCharsString())) {
					signatureMatches = true;
				} else {
					signatureMatches = false;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判定結果を取得する
	 * @return 判定結果
	 */
	public synchronized boolean isSignatureValid() {
		return signatureMatches;
	}
}
