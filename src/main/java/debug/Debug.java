/*
 * Lays six vertical text columns side by side in one horizontal LinearLayout and applies every
 * change through runnables posted to a main-looper Handler. The add methods post runner objects
 * that receive this instance; the Remove methods post their own runnables that clear columns and
 * reset the matching start flags. All posts run in the order they were made, so a Remove posted
 * after an add runs after it.
 */
package debug;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * GameScreen のデバッグ表示
 * 達成演出・制御・評価・プレイデータをテキストで画面に並べる。
 * add/Remove はゲームスレッドからも呼ばれるので、表示の変更はすべて UI スレッドへポストする。
 */
public final class Debug {

	/** 制御コード数 (最後の接続状態を除く) */
	private static final int CONTROL_NUM = 104;
	/** 評価コード数 */
	private static final int EVALUTION_NUM = 44;

	final Context mContext;
	/**
	 * Bound to the main looper, so posts made from any thread run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final LinearLayout mLayout;

	// 表示する列
	final ViewGroup dirlayout;
	final ViewGroup conlayout;
	final ViewGroup evalayout;
	final ViewGroup evalayout2;
	final ViewGroup playlayout;
	final ViewGroup playlayout2;

	// 列に表示があるか
	boolean startDir = false;
	boolean startCon = false;
	boolean startEva = false;
	boolean startEva2 = false;

	// 表示名 (サーバーへ送るコード番号)
	String[] Control = createLabels(CONTROL_NUM, 1);
	String[] Evalution = createLabels(EVALUTION_NUM, 1);
	// 表示名 (プレイデータの添字)。件数はネイティブ次第なので追加時に伸ばす
	volatile String[] PlayData = null;

	public Debug(Activity activity) {
		mContext = activity;

		mLayout = new LinearLayout(activity);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Each column joins mLayout when it is created, so this order is the left-to-right order
		// on screen.
		dirlayout = createColumn();
		conlayout = createColumn();
		evalayout = createColumn();
		evalayout2 = createColumn();
		playlayout = createColumn();
		playlayout2 = createColumn();
	}

	/**
	 * Returns num labels counting up from base; num 3 with base 1 gives "1", "2", "3", and num 0
	 * gives an empty array.
	 */
	private static String[] createLabels(int num, int base) {
		String[] labels = new String[num];
		for (int i = 0; i < num; i++) {
			labels[i] = String.valueOf(i + base);
		}
		return labels;
	}

	private ViewGroup createColumn() {
		LinearLayout column = new LinearLayout(mContext);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setPadding(4, 0, 4, 0);
		mLayout.addView(column);
		return column;
	}

	public View getLayout() {
		return mLayout;
	}

	/**
	 * 画面に追加した後に表示する
	 */
	public void CheckVisible() {
		mLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 画面を作り直す前に隠す
	 */
	public void ChangeVisible() {
		mLayout.setVisibility(View.GONE);
	}

	// 演出完了表示
	public void addDirLayout(int id) {
		mHandler.post(new DirectionRunner(this, id));
	}

	// 制御表示
	public void addConText(int con) {
		mHandler.post(new ControlRunner(this, con));
	}

	// 評価表示
	public void addEvaText(int ev, int num) {
		mHandler.post(new EvaluationRunner(this, ev, num));
	}

	// プレイデータ表示
	public void addPlayDataLayout(int kind, int data) {
		// Runs on the caller's thread. Kind 5 with no array builds six labels, "0" to "5"; a
		// smaller kind later keeps the larger array.
		if (PlayData == null || PlayData.length <= kind) {
			PlayData = createLabels(kind + 1, 0);
		}
		mHandler.post(new PlayRunner(this, kind, data));
	}

	public void RemoveDirText() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				dirlayout.removeAllViews();
				startDir = false;
			}
		});
	}

	public void RemoveConText() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				conlayout.removeAllViews();
				startCon = false;
			}
		});
	}

	public void RemoveEvaText() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				evalayout.removeAllViews();
				evalayout2.removeAllViews();
				startEva = false;
				startEva2 = false;
			}
		});
	}

	/**
	 * プレイデータの表示を全て消す (両方の列)
	 */
	public void RemoveAllText() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				playlayout.removeAllViews();
				playlayout2.removeAllViews();
			}
		});
	}
}
