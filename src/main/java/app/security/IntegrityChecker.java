/*
 * Computes an MD5 digest of the installed APK's classes.dex as lowercase hex and compares it with
 * the first 32 bytes of the bundled asset IMG_00.BIN. The equality result is stored once in the
 * constructor, and isValid only returns that stored flag.
 */
package app.security;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 整合性チェッククラス
 */
public final class IntegrityChecker {
	/** 判定結果のフラグ */
	private boolean valid = false;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public IntegrityChecker(final Context context) {
		// classes.dexファイルのMD5ハッシュを取得する
		StringBuffer apkSB = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest (readDexBytes(context));
			for (int i = 0; i < digest.length; i ++) {
				// Java formats a Byte with %02x as two hex digits even when it is negative, so a
				// 16-byte MD5 digest yields 32 characters, the same length as the asset text.
				apkSB.append (String.format ("%02x", digest[i]));
			}
		} catch (Exception e) {
			// Any failure, including a null dex read, replaces the digest with an empty string.
			apkSB = new StringBuffer();
		}
		String apkDigest = apkSB.toString();

		// assets内のデータを取得する
		StringBuffer assetSB = new StringBuffer();
		BufferedInputStream is = null;
		try {
			// assets内のハッシュ文字列を取得する
			AssetManager as = context.getAssets();
			InputStream in = as.open ("IMG_00.BIN");
			is = new BufferedInputStream (in);
			byte[] b = new byte[32];
			is.read (b, 0, 32);
			for (int i = 0; i < 32; i++) {
				// Each byte is appended as one character, building the string compared with the
				// hex digest.
				assetSB.append (String.format ("%c", b[i]));
			}
		} catch (IOException e) {
			// ファイルが開けなかったりした場合は例外になる
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e){
			}
		}
		String assetDigest = assetSB.toString();

		// ハッシュ値の突き合わせ
		if (assetDigest.equals (apkDigest)) {
			valid = true;
		} else {
			valid = false;
		}
	}

	/**
	 * classes.dexファイルの内容を読み取る
	 * @param context コンテキスト
	 * @return classes.dexのバイトデータ。読み取れなければnull
	 */
	private byte[] readDexBytes(final Context context) {
		// ZipFileを使用してclasses.dexの中身を取得
		byte[] bytes = null;
		BufferedInputStream is = null;
		ZipFile zf = null;
		try {
			// sourceDir is the path of the installed APK, which is opened as a zip to reach its
			// classes.dex entry.
			zf = new ZipFile (context.getApplicationInfo().sourceDir);
			ZipEntry entry = zf.getEntry ("classes.dex");
			is = new BufferedInputStream (zf.getInputStream(entry));
			int available = is.available();
			byte[] readBytes = new byte[available];
			is.read (readBytes, 0, available);
			bytes = readBytes;
		} catch (Exception e) {
		} finally {
			try {
				is.close();
				zf.close();
			} catch (Exception e) {
			}
		}
		return bytes;
	}

	/**
	 * 判定結果を取得する
	 * @return 真偽値
	 */
	public boolean isValid() {
		return valid;
	}
}
