/*
 * Tracks the battery level and charging state so callers can refuse to communicate on a low
 * battery. The constructor registers a receiver whose broadcasts pass through the synchronized
 * update, and check reads the same fields under the same lock. unregister should be called once
 * the activity is done with it.
 */
package sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 電池残量の監視
 *
 * 残量が少なく充電していない間は、セッションを終了する通信を行わない。
 */
public class BatteryMonitor {
	/**
	 * 通信を行える最低の残量（％）
	 */
	private static final int LOW_LEVEL = 5;
	/**
	 * アクティビティ
	 */
	private Activity activity = null;
	/**
	 * 残量（％、不明なら-1）
	 */
	private int level = -1;
	/**
	 * 充電中
	 */
	private boolean plugged = false;
	/**
	 * 受信登録中
	 */
	private boolean registered = false;

	/**
	 * 電池状態の受信
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update(intent);
		}
	};

	/**
	 * コンストラクタ
	 * 
	 * @param activity アクティビティ
	 */
	public BatteryMonitor(Activity activity) {
		this.activity = activity;
		// 電池状態はスティッキーなので、登録時に現在の状態が返る
		update(activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
		registered = true;
	}

	/**
	 * 電池状態の更新
	 */
	private synchronized void update(Intent intent) {
		if (intent == null) return;
		int l = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int s = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Skips the level when either extra is missing or the scale is 0, which avoids division by
		// zero; a level of 12 on a scale of 200 gives 6.
		if (l >= 0 && s > 0) {
			level = l * 100 / s;
		}
		plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
	}

	/**
	 * 電池残量の確認
	 * 
	 * @param notify trueなら残量不足をユーザーに知らせる
	 * @return 残量不足ならfalse
	 */
	public boolean check(boolean notify) {
		boolean ok;
		synchronized (this) {
			// An unknown level counts as sufficient, and exactly 5 percent counts as low.
			ok = plugged || level < 0 || level > LOW_LEVEL;
		}
		if (!ok && notify) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(activity)
							.setMessage("電池残量が少なくなっています。充電してから操作してください。")
							.setPositiveButton("OK", null)
							.show();
				}
			});
		}
		return ok;
	}

	/**
	 * 受信登録の解除
	 */
	public void unregister() {
		if (registered) {
			registered = false;
			activity.unregisterReceiver(receiver);
		}
	}
}
