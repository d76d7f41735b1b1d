package app.net.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.SessionState;
import app.LordeTroSdk;

/**
 * リクエストセクション基底クラス
 * 
 *
 */
public abstract class RequestSection {
	private String sectionName;
	private boolean required;
	private boolean enabled;
	protected LordeTroSdk sdk = null;
	protected SessionState appContext = null;
	/**
	 * セクション名の取得
	 * @return 現セクション名
	 */
	public String getSectionName(){
		return this.sectionName;
	}
	/**
	 * 初期化
	 * @param app
	 * @param name
	 * @param builtin
	 * @param required
	 */
	public void init(SessionState app, String name, boolean builtin, boolean required){
		//アプリ本体の保持
		this.sdk = app.getSdk();
		this.appContext = app;
		//保持データのコピー
		this.sectionName = name;
		// The builtin flag becomes the enabled flag. It only controls prepare and toJsonFragment;
		// parse and apply run for every section.
		this.enabled = builtin;
		this.required = required;
	}
	/**
	 * 送信前にアプリの値を取り込む。
	 * @param caller	リクエスト本体
	 */
	public abstract void prepare(BaseRequest caller);
	/**
	 * JSONフィールドを組み立てる
	 * @param list	StringBufferのインスタンス
	 * @param name	JSONフィールドキー名
	 * @param value	JSONフィールドキー値
	 */
	public void appendField(StringBuffer list, String name, int value){
		// Ints are quoted like strings, so 5 is written as "5".
		appendField(list, name, Integer.toString(value));
	}
	/**
	 * Name and value are written as given with no escaping, so neither may contain a quote or a
	 * backslash.
	 */
	public void appendField(StringBuffer list, String name, String value){
		// A comma goes in only when the buffer already holds a field, so two calls give
		// "a":"1","b":"2".
		if(!list.toString().equals("")){
			list.append(",");
		}
		list.append("\"");
		list.append(name);
		list.append("\"");
		list.append(":");
		list.append("\"");
		list.append(value);
		list.append("\"");
	}
	/**
	 * JSONデータのパース処理
	 * @param obj	JSONオブジェクト
	 * @return	パース処理が成功すれば真
	 * @throws JSONException	JSONライブラリの例外
	 */
	public abstract boolean parse(JSONObject obj) throws JSONException;
	/**
	 * JSONデータ取得(存在チェック)
	 * @param json	データの入ったJSONオブジェクト
	 * @param key	KEY
	 * @return	指定キーのデータが存在すれば真
	 */
	public boolean hasKey(JSONObject json, String key){
		if(json.has(key)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * セクション有効チェック
	 * @return	処理対象となる場合真
	 */
	public boolean isEnabled(){
		return this.enabled;
	}
	/**
	 * 必須データか否かのチェック
	 * @return	必須データなら真
	 */
	public boolean isRequired(){
		return this.required;
	}
	/**
	 * JSONの断片を作成する
	 * @return	生成したJSONの断片文字列
	 */
	public abstract String toJsonFragment();
	/**
	 * 受信したデータをアプリに適用する。
	 * @return	適用が成功すれば真
	 */
	public abstract boolean apply();
}
