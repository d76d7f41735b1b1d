/*
 * Interface 6000 request of header, event definition, event id and message sections that also
 * captures the game state after a successful validate.
 */
package app.net.request;

import app.SessionState;

/**
 * 起動リクエスト
 * 
 *
 */
public class StartupRequest extends BaseRequest{
	/**
	 * コンストラクタ
	 * @param appHost	アプリケーション本体
	 */
	public StartupRequest(SessionState appHost) {
		super(appHost);
		this.interfaceId = 6000;
		this.addSection(0, new HeaderRequest(appHost));
		this.addSection(1, new EventDefinitionRequest(appHost, false, true));
		this.addSection(2, new EventIdSection(appHost));
		this.addSection(3, new MessageRequest(appHost));

		//以下セクションの初期化
		this.applyAll();
	}
	/**
	 * レスポンス値をパースし、アプリに適用する。
	 */
	@Override
	public synchronized boolean validate(){
		boolean ret;
		ret = super.validate();
		// The capture happens only once every section has parsed and applied.
		if(ret){
			this.app.getGameState().captureState();
		}
		return ret;
	}
}
