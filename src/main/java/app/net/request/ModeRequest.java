/*
 * Interface 6001 request that joins the header, boot, event and item sections at positions 0 to 3;
 * applyAll in the constructor makes the enabled sections read current values.
 */
package app.net.request;

import app.SessionState;

/**
 * 起動リクエスト
 * 動作モードの選択を要求します。
 * 
 *
 */
public class ModeRequest extends BaseRequest{
	/**
	 * コンストラクタ
	 * @param appHost	アプリケーション本体
	 */
	public ModeRequest(SessionState appHost, int forceFlag) {
		super(appHost);
		this.interfaceId = 6001;
		this.addSection(0, new HeaderRequest(appHost));
		this.addSection(1, new BootSection(appHost, forceFlag));
		this.addSection(2, new EventRequest(appHost, false, true));
		this.addSection(3, new ItemRequest(appHost));

		//以下セクションの初期化
		this.applyAll();
	}
}
