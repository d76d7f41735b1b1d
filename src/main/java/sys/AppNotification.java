/*
 * Shows a notification with a custom layout holding the app's icon, its label and a status line;
 * tapping it opens the activity's class again. showNotification creates the manager, the channel
 * on Android 8 and later, the builder and the RemoteViews. updateText reuses those to replace the
 * status text under the same id. hide cancels the notification but keeps them, while dispose
 * cancels it and drops them all, so showNotification has to run again before the next updateText.
 */
package sys;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.display.GameScreen;

/**
 * 通知処理
 *
 */
public class AppNotification {
	/**
	 * 通知チャンネル
	 */
	private static final String CHANNEL_ID = "app";
	/**
	 * アクティビティ
	 */
	private Activity activity = null;
	/**
	 * リモートビュー
	 */
	private RemoteViews rv = null;
	/**
	 * 通知マネージャ
	 */
	private NotificationManager nm = null;
	/**
	 * ノーティフィケーション
	 */
	private NotificationCompat.Builder builder = null;
	/**
	 * アプリ情報
	 */
	private ApplicationInfo ai = null;
	/**
	 * インテント
	 */
	private Intent intent = null;
	/**
	 * ペンディングインテント
	 */
	private PendingIntent pi = null;
	/**
	 * 表示ID
	 */
	private int nowid = 0;
	/**
	 * layoutId
	 */
	private int layoutId;
	/**
	 * iconId
	 */
	private int iconId;
	/**
	 * titleId
	 */
	private int titleId;
	/**
	 * textId
	 */
	private int textId;
	
	/**
	 * コンストラクタ
	 * 
	 * @param activity アクティビティ
	 */
	public AppNotification(Activity activity,int id){
		// activity is the state the other methods rely on; showNotification returns at once while
		// it is null.
		this.activity = activity;
		// Every notify and cancel uses this id, so each show or update replaces the same system
		// entry instead of adding a new one.
		nowid = id;
		//取得
		layoutId = activity.getResources().getIdentifier("notification", "layout", this.activity.getPackageName());
		iconId = this.activity.getResources().getIdentifier("icon", "id", this.activity.getPackageName());
		titleId = this.activity.getResources().getIdentifier("title", "id", this.activity.getPackageName());
		textId = this.activity.getResources().getIdentifier("text", "id", this.activity.getPackageName());
	}
	
	/**
	 * 通知を消す
	 */
	public void hide(){
		// Only the notification is cancelled; updateText shows it again under the same id.
		if(nm != null){
			nm.cancel(nowid);
		}
	}
	
	/**
	 * disposeメソッド
	 */
	public void dispose(){
		GameScreen.logDebug("Notification Dispose");
		if(nm != null){
			// Unlike hide, dispose also drops the manager and the builder, so updateText has
			// nothing to use until showNotification runs again.
			nm.cancel(nowid);
			nm = null;
		}
		if(rv != null){
			rv = null;
		}
		if(builder != null){
			builder = null;
		}
		if(ai != null){
			ai = null;
		}
		if(pi != null){
			pi = null;
		}
		if(intent != null){
			intent = null;
		}
	}
	
	/**
	 * 更新
	 * 
	 * @param str
	 */
	public void updateText(String str){
		// showNotification must run first, because rv, nm and builder are created there.
		rv.setTextViewText(textId,str);
		nm.notify(nowid, builder.build());
	}
	
	/**
	 * 通知を表示
	 * 
	 */
	public void showNotification(){
		if(activity==null)return;
		
		// Tapping the notification starts the activity's own class again through this intent.
		intent = new Intent(activity.getApplicationContext(),activity.getClass());
		pi = PendingIntent.getActivity(activity, 0, intent,PendingIntent.FLAG_IMMUTABLE);
		try {
			// The application info supplies both the small icon and the label used as the channel
			// name and the title.
			ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Android 8以降は通知チャンネルが無いと表示されない
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, ai.loadLabel(activity.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
		}
		builder = new NotificationCompat.Builder(activity, CHANNEL_ID);
		builder.setContentIntent(pi);
		builder.setSmallIcon(ai.icon);
		builder.setOngoing(false);
		// The custom view starts with the app icon, the label and a fixed starting message;
		// updateText later changes only the text view.
		rv = new RemoteViews(activity.getPackageName(), layoutId);
		rv.setImageViewResource(iconId, ai.icon);
		rv.setTextViewText(titleId, ai.loadLabel(activity.getPackageManager()));
		rv.setTextViewText(textId,"アプリ起動中です");
		builder.setContent(rv);
		
		nm.notify(nowid, builder.build());
	}
}
