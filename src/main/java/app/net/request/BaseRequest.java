/*
 * Builds a JSON request body from an ordered list of sections and turns the reply back into
 * application state. A subclass adds sections and calls applyAll so enabled sections read current
 * values, then buildBody joins their fragments. parseResponse keeps the reply in a static field
 * shared by every instance, and resolveResult reads its header result code. validate parses and
 * then applies every section, and dispatch sends errors to the controller and notifies the screen
 * listener. Creating any instance resets the shared reply to null.
 */
package app.net.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.SessionState;
import app.LordeTroSdk;
import app.display.GameScreen;
import app.info.DebugSettings;
import net.arukin.unikinsdk.util.DebugLog;
import net.arukin.unikinsdk.util.UKUtilCrypt;

/**
 * 通信リクエスト 基底クラス
 * 通信パケット構築とデータ解析のフレームワークを提供。
 * 
 *
 */
public abstract class BaseRequest{
	protected SessionState app;
	protected LordeTroSdk appContext = null;
	protected NetworkController thread = null;
	
	protected int interfaceId;
	protected String url;
	protected String method = "POST";
	protected String requestBody;
	private ArrayList sections;
	/**
	 * Static, so all requests share one reply at a time: each constructor clears it and
	 * parseResponse overwrites it.
	 */
	protected static JSONObject response;
	/**
	 * コンストラクタ
	 */
	public BaseRequest(SessionState app) {
		this.app = app;
		this.appContext = app.getSdk();
		this.thread = app.getController();
		this.interfaceId = 0;
		this.url = app.getHost();
		this.requestBody = "";
		response = null;
		this.sections = new ArrayList();
	}
	/**
	 * 結果コード解析
	 * @param ret	バックグラウンド処理の返値
	 * @return	解析した結果の返値
	 */
	public ResponseCode resolveResult(ResponseCode ret){
		try {
			// With no stored reply the incoming code comes back unchanged; a missing header or
			// if_result key throws and yields PARSE_ERR.
			if(response != null){
				//ヘッダのif_resultが"000"なら正常
				JSONObject header = response.getJSONObject("header");
				String code = header.getString("if_result");
				if(code.equals("000")){
					ret = ResponseCode.RESP_OK;
				}else{
					ret = ResponseCode.RESP_ERR;
				}
			}
		} catch (JSONException e) {
			ret = ResponseCode.PARSE_ERR;
			DebugLog.error(this.getClass().getSimpleName(), "解析エラー:"+interfaceId);
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 通信データを構築する。
	 */
	public void buildBody(){
		StringBuffer body = new StringBuffer();
		StringBuffer json = new StringBuffer();
		DebugSettings.getServerType();
		
		body.append("{");
			//各セクションにJSONデータ生成制御処理
			for(int i = 0;i<sections.size();i++){
				if(((RequestSection)sections.get(i)).isEnabled()){
					String line = ((RequestSection)this.sections.get(i)).toJsonFragment();
					if(!json.toString().equals("")){
						json.append(",");
					}
					json.append(line);
				}
			}
			body.append(json.toString());

			body.append(",");
			body.append("\"");
			body.append("if_key_no");
			body.append("\"");
			body.append(":");
			body.append("\"");
			body.append(UKUtilCrypt.getSecureNo());
			body.append("\"");
		body.append("}");
		requestBody = body.toString();
	}
	/**
	 * セクションを追加する。
	 * @param sectionID	セクション関連付け用ID
	 * @param ses		セクションインスタンス
	 */
	public void addSection(int sectionID, RequestSection ses){
		// Inserts at the given index, so IDs must be added in order from 0; an index past the
		// current size throws IndexOutOfBoundsException.
		sections.add(sectionID, ses);
	}
	/**
	 * 通信処理を完了し、レスポンス解析を開始する
	 * @param req	リクエストインスタンス
	 * @param ret	返値
	 * @param cnt	継続値
	 */
	public void dispatch(Counter req, ResponseCode ret, int cnt){
		synchronized(this){
			// Ordinal 1 with a stored reply sends a reply whose header and error body both parse
			// to handleErrorCode, and reports anything else as error 4. Ordinal 3 reports error 4.
			// Any other ordinal reports 3 once cnt reaches 3, and 2 before that.
			switch(ret.ordinal()){
			case 1:
				//データが空でないときだけ解析。
				if(response != null){
					int status = 4;
					HeaderRequest hed = new HeaderRequest(app);
					ErrorResponseHandler hnd = new ErrorResponseHandler(app);
					try {
						if(hed.parse(response)){
						//ヘッダパースニ失敗したらアウト
							if(hnd.parse(response)){
								thread.handleErrorCode(hed.interfaceResult, hnd);
								// This break leaves the switch and skips the error-4 report below.
								break;
								//レスポンスで失敗したときも全部アウト！！
							}
						}
						thread.reportError(status);
					} catch (JSONException e) {
						e.printStackTrace();
						thread.reportError(status);
					}
				}
				break;
			case 3:
				thread.reportError(4);
				break;
			default:
					if(cnt >= 3){
						thread.reportError(3);
					}else{
						thread.reportError(2);
					}
					break;
			}
			
			// Runs for every outcome, including when no reply was stored.
			GameScreen listener = (GameScreen)appContext.getListener();
			listener.onNetworkResponse(req);
		}
	}
	/**
	 * 通信データの文字表現をJSONオブジェクトに変換する。
	 * @param data	JSONパケット文字表現
	 * @return		レスポンス文字列をJSONとしてパースし、成功すればtrue
	 */
	public boolean parseResponse(byte[] data){
		String body = new String(data);
		DebugLog.debug("通信完了(" + body + ")");
		try {
			response = new JSONObject(body);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		response = null;
		return false;
	}
	/**
	 * JSON内容に従い、データ処理を行う。
	 * @return 正常終了（次の処理が可能であればtrue)
	 */
	public synchronized boolean validate(){
		// Every section is parsed before any is applied, so a parse failure leaves application
		// state untouched. Disabled sections are still parsed and applied here, and a null reply
		// counts as success.
		if(response != null){
			try {
					//パース
				for(int i = 0; i < this.sections.size();i ++){
					if(!((RequestSection)this.sections.get(i)).parse(response)){
						thread.reportError(4);
						return false;
					}
				}
				//データ適用
				for(int i = 0; i < this.sections.size();i ++){
					if(!((RequestSection)this.sections.get(i)).apply()){
						thread.reportError(4);
						return false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				thread.reportError(4);
				return false;
			}
		}
		return true;
	}
	/**
	 * 各セクションの値の取り込みを実行する
	 */
	public void applyAll(){
		for(int i = 0;i<this.sections.size();i++){
			if(((RequestSection)this.sections.get(i)).isEnabled()){
				((RequestSection)this.sections.get(i)).prepare(this);
			}
		}
	}
}
