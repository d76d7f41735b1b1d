/*
 * Downloads a newline-separated text response over HTTP on a background task and, when it
 * succeeds, shows its first line as an image in a WebView pinned to the bottom of the activity's
 * view group; a tap on that view opens the second line as a URI. Instances register under a long
 * key in a static map, and the static callCreate and callDispose entry points reach them through
 * that key. Each create disposes the current view, clears the shared end flag and starts a fresh
 * task. onPostExecute sets the flag whether or not a view was added, and GifLoadEnd reports it.
 */
package util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.format.Formatting;

import com.tellenix.ue0216.HadesActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class GifView
{

	/**
	 * Keys are boxed from the caller's long. The constructor adds an entry, and a second instance
	 * with the same key replaces the first; callDispose removes it.
	 */
	private static HashMap instanceMap = new HashMap();
	HadesActivity		mMainActivity = HadesActivity.smInstance;
	WebView	webview;
	/**
	 * Starts as a task that is never executed, so it is only a placeholder for the identity check
	 * in onPostExecute until create replaces it.
	 */
	CreateGifViewTaskTest task  = new CreateGifViewTaskTest(this);
	private Handler		mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so every instance shares it: it reads true once any task has run onPostExecute since
	 * the last create on any instance.
	 */
	static boolean	endflg;

    public GifView(long pKey) {
        instanceMap.put(new Long(pKey), this);
    }

    public static boolean GifLoadEnd()
    {
    	return endflg;
    }

	public static void callCreate(long pKey, String url) {

		// An unknown or already disposed key does nothing.
		GifView instance = (GifView) instanceMap.get(new Long(pKey));

		if (instance != null)
			instance.create(url);
	}

	public static void callDispose(long pKey) {

		Long keyN = new Long(pKey);
		GifView instance = (GifView) instanceMap.get(keyN);

		if (instance != null) {
			instance.dispose();
			// Removed after dispose, so later calls with this key are ignored.
			instanceMap.remove(keyN);
		}
	}
	
	/**
	 * AsyncTask allows one execute per object, so every create builds a new task.
	 */
	public void create(final String url){
		// dispose clears task first, so an earlier download still running fails the owner.task ==
		// this check and adds no view.
		dispose();
		endflg = false;
		task = new CreateGifViewTaskTest(this);
		task.execute(new String[] { url });
	}
	
	
	
	/**
	 * task is cleared at once, so a download still running adds no view; the view is removed only
	 * once it exists.
	 */
	public void dispose(){
        task = null;
        if (null == webview) {
            return;
        }

		// The view group is changed only on the main looper. webview is read again inside the
		// runnable, so the removal uses whatever view is set when it runs.
		mHandler.post(new Runnable(){
			@Override
			public void run() {

				if (webview != null) {
					mMainActivity.mViewGroup.removeView(webview);
				}
				webview = null;
			}});

	}
	
	static class CreateGifViewTaskTest extends AsyncTask<String, Integer, Integer> {

		static final int GIF_URL   = 0;
		static final int HTTPS_URL = 1;
		static final int TEXT_START = 3;  // テキスト表示開始インデックス

		HttpResponse res = null;
		int statusCode = -1;
		boolean mIsSuccess = false;
	    public static final int TEXT_LINES = 10;

	    /**
	     * Holds 3 + 10 + 1 = 14 slots. Response lines past the fourteenth are dropped, and slots
	     * past the last line stay null.
	     */
	    String[] mlines = new String[3+TEXT_LINES+ 1]; // 画像URL + URL + メッセージ + テキスト最大行 + 終端文字

	    String url;
		final GifView owner;

		/** GIF表示用HTML生成 */
		private String createHTML() {
			StringBuilder builder = Formatting.startBuilder("<html><head><META name=viewport content=width=device-width initial-scale=0.5 minimum-scale=0.5 maximum-scale=0.5><style type=text/css>body{ margin:0; }</style></head><body><img src=\"");
			// A null first line gives an empty src. htmlEncode escapes quotes, so the URL cannot
			// end the attribute early.
			builder.append(mlines[GIF_URL] == null ? "" : TextUtils.htmlEncode(mlines[GIF_URL])); 
			builder.append("\" width=640 height=100></body></html>");
			return builder.toString();
		}

		CreateGifViewTaskTest(GifView instance) {
			owner = instance;
		}

		@Override
		protected Integer doInBackground(String... args) {

			this.url = args[0];
			AbstractHttpClient abstructClient = new DefaultHttpClient();
			HttpGet method =  new HttpGet(url);
			method.addHeader("User-Agent", "HADES/0.02 CFNetwork/609.1.4 Darwin/12.4.0---Android");

			try {
				// On IOException statusCode is still -1, so onPostExecute receives -1 and shows
				// nothing.
				res = abstructClient.execute(method);
				statusCode = res.getStatusLine().getStatusCode();
                if (200 != statusCode)
                {
                           abstructClient.getConnectionManager().shutdown();
                           return statusCode;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return statusCode;
            }

            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                res.getEntity().writeTo(os);
                // 応答を改行ごとに分割して格納する
                StringTokenizer tokens = new StringTokenizer(os.toString(), "\n");

                // StringTokenizer skips empty tokens, so blank lines take no slot. For example,
                // "a\n\nb" fills mlines[0] with "a" and mlines[1] with "b".
                for (int i = 0; i < mlines.length && tokens.hasMoreTokens(); ++i) {
                    mlines[i] = tokens.nextToken();
                }
                // Set only after the whole body has been read. Any exception while reading or
                // splitting leaves it false.
                mIsSuccess = true;
            } catch (Exception ex) {
            }
            abstructClient.getConnectionManager().shutdown();
            return statusCode;
        }

		/* ====================================================================
		 onPostExecute
		 ==================================================================== */
		@Override
		protected void onPostExecute(Integer result) {

			// Runs on the UI thread. The view is shown only for status 200 with a fully read body,
			// and only while this is still the owner's task (not disposed or created again since).
			if ( 200 == result.intValue() && mIsSuccess && owner.task == this ) {
				/* ビューなどのインスター初期化 */
				InitWebView();
				// The HTML is loaded from a string with an empty base URL, so the image source
				// must be an absolute URL.
				owner.webview.loadDataWithBaseURL("", createHTML(), "text/html", "UTF-8", "");
				RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                owner.mMainActivity.mViewGroup.addView(owner.webview, layoutParams);
			}
	            // Set even when the status, the read or the ownership check failed, so it marks
	            // that the load finished, not that it succeeded.
	            endflg = true;
		}

	    /* ====================================================================
	     WebView初期化
	     ==================================================================== */
	    private void InitWebView() {
	    	owner.webview = new WebView(owner.mMainActivity);
	    	// 0 is a fully transparent colour, so only the image shows over the views behind it.
	    	owner.webview.setBackgroundColor(0);
	    	owner.webview.getSettings().setUseWideViewPort(true);
	    	owner.webview.setInitialScale(1);
	    	owner.webview.setVerticalScrollbarOverlay(true);
	        owner.webview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
	                // Every touch is consumed. Only ACTION_UP opens the link, so one tap opens it
	                // once; the link is null if the response had a single line.
	                if (event.getAction() == MotionEvent.ACTION_UP) {
		                CallIntent.openUri(mlines[HTTPS_URL]);
		                return true;
	                }
	                return true;
				}
	        });
	    }
	}
	
}
