/*
 * Interface 6002 request of header, session and item sections; the session section is disabled, so
 * it only reads the reply.
 */
package app.net.request;

import app.SessionState;

/**
 * セッション設定リクエスト
 * 
 *
 */
public class SettingsRequest extends BaseRequest{
	/**
	 * コンストラクタ
	 * @param appHost	アプリケーション本体
	 */
	public SettingsRequest(SessionState appHost) {
		super(appHost);
		this.interfaceId = 6002;
		this.addSection(0, new HeaderRequest(appHost));
		this.addSection(1, new SessionSection(appHost));
		this.addSection(2, new ItemRequest(appHost));

		//以下セクションの初期化
		this.applyAll();
	}
}
