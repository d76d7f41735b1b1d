package app.net.request;

import app.SessionState;
import app.LordeTroSdk;
import app.content.EventItem;
import net.arukin.unikinsdk.util.DebugLog;

/**
 * ネットワーク通信スレッド
 * 
 *
 */
public class NetworkController extends NetworkThread{
	int status = 1;
	/**
	 * コンストラクタ
	 */
	public NetworkController(LordeTroSdk client, SessionState app) {
		super(app);
		client.getActivity();
		// The status is set before start so the new thread never sees it unset.
		this.status = 1;
		
		DebugLog.debug("通信Ｎスレッド 開始");

        this.start();
	}
	
	/**
	 * エラーログを吐く。
	 * @param type	エラー種別
	 */
	public void reportError(int type){
		// Types other than 2, 3 and 4 show nothing. Types 2 and 3 share the message and differ
		// only in screen ID, 3 versus 1.
		switch(type){
		case 2:
			showErrorDialog("通信エラー", "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。", 3, "0");
			break;
		case 3:
			showErrorDialog("通信エラー", "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。", 1, "0");
			break;
		case 4:
			//パース・適用で即問題が発生したとき
			showErrorDialog("通信エラー", "受信データ解析エラー発生", 1, "0");
			break;
		}
	}
	/**
	 * エラー表示を分岐する。
	 * @param interfaceResult
	 * @param ep
	 */
	public void handleErrorCode(String interfaceResult, ErrorResponseHandler ep){
		int launchCode = 4;
		int type = 7;
		
		// "001" keeps the defaults of launch code 4 and screen 7. Any code not listed gets launch
		// code 4 and screen 2.
		if(!interfaceResult.equals("001")){
			if(interfaceResult.equals("100")){
				launchCode = 4;
				type = 4;
			}else if(interfaceResult.equals("101")){
				launchCode = 4;
				type = 2;
			}else if(interfaceResult.equals("102")){
				launchCode = 4;
				type = 1;
			}else if(interfaceResult.equals("200")){
				launchCode = 5;
				type = 5;
			}else if(interfaceResult.equals("201")){
				launchCode = 5;
				type = 2;
			}else if(interfaceResult.equals("202")){
				launchCode = 7;
				type = 6;
			}else if(interfaceResult.equals("203")){
				launchCode = 6;
				type = 6;
			}else if(interfaceResult.equals("204")){
				launchCode = 3;
				type = 8;
			}else if(interfaceResult.equals("900")){
				launchCode = 6;
				type = 6;
			}else{
				launchCode = 4;
				type = 2;
			}
		}
		// The server result string is passed through as the displayed code.
		showErrorDialog(ep.title, ep.message, type, interfaceResult, launchCode);
	}
	/**
	 * エラー表示を実行する。
	 * @param title		タイトル
	 * @param message	本文
	 * @param type		画面ID
	 * @param code		コード番号
	 */
	public void showErrorDialog(String title, String message, int type, String code){
		// Defaults to launch code 4.
		showErrorDialog(title, message, type, code, 4);
	}
	/**
	 * エラー表示を実行する。
	 * @param title		タイトル
	 * @param message	本文
	 * @param type		画面ID
	 * @param code		コード番号
	 * @param launchCode	起動コード
	 */
	public void showErrorDialog(String title, String message, int type, String code, int launchCode){
		EventItem ei = new EventItem();
		ei.setup(title, message, type, code, launchCode);

		//キューに流して表示を要求する。
		dispatcher.getDialogManager().enqueue(ei);
		DebugLog.debug("表示要求 エラーダイアログ");
		dispatcher.getDialogManager().flushHost();
	}
	/**
	 * 現在のスレッド状態を返す。
	 * @return スレッド状態
	 */
	public int getStatus(){
		return this.status;
	}

	/**
	 * クエリ送信処理
	 * */
	public synchronized boolean sendRequest(int executeQuery){
		BaseRequest query = null;
		// Values 6, 11+ and negatives match no case and return false. Values 8 and 9 differ only
		// in the force flag.
		switch(executeQuery){
		case 0:
			query = new InitRequestGroup(client);
			break;
		case 1:
			query = new GameRequestGroup(client);
			break;
		case 2:
			query = new NewsRequestGroup(client);
			break;
		case 3:
			query = new ItemRequestGroup(client);
			break;
		case 4:
			query = new SequenceRequestGroup(client);
			break;
		case 5:
			query = new SequenceRequestGroupExt(client);
			break;
		case 7:
			query = new StartupRequest(client);
			break;
		case 8:
			query = new ModeRequest(client, 0);
			break;
		case 9:
			query = new ModeRequest(client, 1);
			break;
		case 10:
			query = new SettingsRequest(client);
			break;
		case 11:
			query = new ResListRequest(client);
			break;
		default:
			break;
		}
		
		if(query != null){
			//エンキューする
			return enqueue(query);
		}else{
			//リクエスト無しはすぐ返す
			return false;
		}
	}
	/**
	 * スレッド状態を設定する。
	 * @param status	スレッド状態
	 */
	public void setStatus(int status){
		this.status = status;
	}
}
