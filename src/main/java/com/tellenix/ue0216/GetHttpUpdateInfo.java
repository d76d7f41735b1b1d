/*
 * Fetches site update information in the background, turns it into display lines, and keeps the
 * last update stamp in a private file. doInBackground sends a 12-character stamp as the
 * updated_date query parameter and splits the reply into lines. It returns the HTTP status, or -1
 * when the request throws an IOException. onPostExecute maps those lines, or an error message,
 * into mResult and then sets isFinished, which callers poll through getIsFinished before reading
 * getResult. When the reply flags an update, its date becomes updated_date and is saved with
 * SaveUpdate_Date; LoadUpdate_Date reads it back.
 */
package com.tellenix.ue0216;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetHttpUpdateInfo extends AsyncTask<String, Integer, Integer> {
	/**
	 * LoadUpdate_Date and SaveUpdate_Date size their arrays from this string's length.
	 */
	public static String updated_date = "000000000000";

	/**
	 * 特設サイトの更新情報URL（updated_date を付けて問い合わせる）
	 */
	public static String news_url = "http://news.example/apps/news/news.php";

	static final int TEXT_START = 3; // 表示テキストの開始位置
	public static final int TEXT_LINES = 10; // 表示行数
	public static final int RESULT_TITLE = 0; // 「特設サイト更新」
	public static final int RESULT_TEXT = 3; // テキスト

	static final int IS_UPDATED = 0;
	static final int UPDATED_DATE = 1; // データ内の更新日付
	static final int UPDATED_URL = 2; // データ内のURL
	static final int RESULT_DATE = 2; // 表示用更新日付
	static final int RESULT_URL = 1; // 表示用リリースURL

	HttpResponse res = null;
	int statusCode = -1;
	boolean mIsSuccess = false;
	/**
	 * Reply lines by position: 0 is the flag compared with TRUE, 1 the date, 2 the URL, and 3
	 * onward the text.
	 */
	String mlines[] = new String[4 + TEXT_LINES];
	/**
	 * Display slots: 0 title, 1 URL, 2 date, 3 to 12 text; slots that are not filled stay null.
	 */
	private String[] mResult = new String[RESULT_TEXT + TEXT_LINES];
	private boolean isFinished = false;

	/**
	 * Reads the ints from updated.bin and joins them as decimal numbers, so stored values
	 * {1,2,3,4,5,6,7,8,9,0,1,2} give 123456789012. If the file cannot be read, the array stays
	 * zero and updated_date becomes twelve zeros.
	 */
	static public void LoadUpdate_Date(Context context) {
		final int size = updated_date.toCharArray().length;
		int[] nums = new int[size];

		Load(nums, "updated.bin", context);

		char[] ch = new char[size];
		for (int i = 0; i < size; i++) {
			ch[i] = (char) nums[i];
		}
		String work = new String(ch);

		if (work.length() == 12) {
			updated_date = "" + nums[0] + nums[1] + nums[2] + nums[3]
					+ nums[4] + nums[5] + nums[6] + nums[7] + nums[8]
					+ nums[9] + nums[10] + nums[11];
		}
	}

	/**
	 * Stores each character as its digit value rather than its character code, which is what the
	 * decimal join in LoadUpdate_Date expects.
	 */
	static public boolean SaveUpdate_Date(Context context) {
		final int size = updated_date.toCharArray().length;
		int[] nums = new int[size];

		for (int i = 0; i < size; i++) {
			nums[i] = updated_date.toCharArray()[i] - 48; // 48 は文字コードの'0'の値で、自分の文字コード番号に合わせる。
		}

		return (Save(nums, "updated.bin", context));
	}

	static void ByteToInt(byte[] b, int[] dst) {
		int count = dst.length;
		int index = 0;

		for (int i = 0; i < count; i++) {
			dst[i] = LHByteToInt(b, index);
			index += 4;
		}
	}

	static byte[] IntToByte(int[] src) {
		int count = src.length;
		byte[] b = new byte[4 * count];

		int index = 0;
		for (int i = 0; i < count; i++) {
			b[index++] = (byte) (src[i] & 0xFF);
			b[index++] = (byte) ((src[i] >> 8) & 0xFF);
			b[index++] = (byte) ((src[i] >> 16) & 0xFF);
			b[index++] = (byte) ((src[i] >> 24) & 0xFF);
		}

		return (b);
	}

	/**
	 * Little-endian, so byte 0 is the lowest; for example, {0x34,0x12,0,0} gives 0x1234. The masks
	 * keep the sign extension of negative bytes out of the higher bits.
	 */
	static int LHByteToInt(byte[] b, int offset) {
		return (b[offset + 3] << 24 & 0xFF000000)
				+ (b[offset + 2] << 16 & 0x00FF0000)
				+ (b[offset + 1] << 8 & 0x0000FF00)
				+ (b[offset + 0] << 0 & 0x000000FF);
	}

	/**
	 * The file is a 4-byte header, written as zeros by Save and ignored here, followed by four
	 * little-endian bytes per int. Any exception returns false, and dst is written only after both
	 * reads.
	 */
	static boolean Load(int[] dst, String filename, Context context) {
		boolean ret = false;
		try {

			byte[] header1 = new byte[4];
			byte[] data1 = new byte[dst.length * 4];

			InputStream filein = context.openFileInput(filename);
			filein.read(header1);
			filein.read(data1);

			ByteToInt(data1, dst);

			filein.close();
			ret = true;
		} catch (Exception e) {
		}
		return (ret);
	}

	static boolean Save(int[] src, String filename, Context context) {
		boolean ret = false;

		try {
			byte[] buffer1 = new byte[4];
			byte[] data1 = IntToByte(src);

			OutputStream fileout = context.openFileOutput(filename,
					Context.MODE_PRIVATE);
			fileout.write(buffer1);
			fileout.write(data1);

			fileout.close();
			ret = true;
		} catch (Exception e) {
		}
		return (ret);
	}

	@Override
	protected Integer doInBackground(String... params) {

		/* 特設サイトからデータを取得 */
		if (params[0].length() != 12) {
			params[0] = "000000000000";
		}
		String url = news_url + "?updated_date="
				+ params[0];
		AbstractHttpClient client = new DefaultHttpClient();
		HttpGet method = new HttpGet(url);

		try {
			res = client.execute(method);
			statusCode = res.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) { // 　通信成功

				try {
					ByteArrayOutputStream outstr = new ByteArrayOutputStream();
					res.getEntity().writeTo(outstr);

					String line = outstr.toString();
					// StringTokenizer skips empty lines, so blank lines shift later indices. Only
					// the first 14 lines are kept. A body without a line is a failed fetch.
					StringTokenizer st = new StringTokenizer(line, "\r\n");
					int lineCount = 0;
					while (lineCount < mlines.length && st.hasMoreTokens()) {
						mlines[lineCount++] = st.nextToken();
					}
					mIsSuccess = lineCount > 0;
				} catch (Exception e) {
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after both a completed request and a caught IOException.
		client.getConnectionManager().shutdown();

		return statusCode;
	}

	public boolean getIsFinished() {
		return this.isFinished;
	}

	public String[] getResult() {
		return mResult;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Any status other than 200, including -1 from a failed request, shows the communication
		// error with that code.
		if (HttpStatus.SC_OK == result) {
			if (mIsSuccess == true) {
				// Only a first line of exactly TRUE copies the ten text lines and saves the new
				// date; otherwise the URL and date are still shown, with a no-update message.
				if (mlines[IS_UPDATED].equals("TRUE")) {
					mResult[RESULT_TITLE] = "特設サイト更新";
					mResult[RESULT_URL] = mlines[UPDATED_URL];
					mResult[RESULT_DATE] = mlines[UPDATED_DATE];
					for (int i = 0; i < TEXT_LINES; i++) {
						mResult[i + TEXT_START] = mlines[i + TEXT_START];
					}
					/* 更新日付(年月日時分)を保存する */
					updated_date = mResult[RESULT_DATE];
					SaveUpdate_Date(HadesActivity.smInstance);
				} else {
					mResult[RESULT_TITLE] = "特設サイト更新";
					mResult[RESULT_URL] = mlines[UPDATED_URL];
					mResult[RESULT_DATE] = mlines[UPDATED_DATE];
					mResult[TEXT_START] = "サイト更新はありません";
				}
			} else {
				mResult[RESULT_TITLE] = "更新情報取得失敗";
				mResult[TEXT_START] = "更新情報の取得に失敗しました。";
			}
		} else {
			mResult[RESULT_TITLE] = "通信エラー";
			mResult[TEXT_START] = "特設サイトへのアクセスに失敗しました。\nエラーコード:"
					+ result;
		}

		// Set last, so a caller that sees true from getIsFinished reads a filled mResult.
		isFinished = true;
	}
}
