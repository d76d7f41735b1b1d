package app.content;

/**
 * ダイアログ表示データ
 *
 * Queued in EventQueue and shown by StateDialogTask. type picks the dialog's buttons; code is the
 * server's if_result ("000", "204", ...); launchCode is the IntentLauncher code passed on when
 * a button leaves the app.
 */
public final class EventItem {
    private String title = "";
    private String message = "";
    private int type = 0;
    private String code = "";
    private int launchCode = 0;

    /**
     * コンストラクタ
     *
     */
    public EventItem() {
        super();
    }

    public void setup(final String title, final String message, final int type, final String code, final int launchCode) {
        // 表示データの設定
        this.title = title;
        this.message = message;
        this.type = type;
        this.code = code;
        this.launchCode = launchCode;
    }

    /**
     * The leading int is not kept: nothing reads it.
     */
    public void setup(final String title, final String message, final int kind, final int type, final String code, final int launchCode) {
        setup(title, message, type, code, launchCode);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getActionParam() {
        // 結果コード
        return code;
    }

    public int getActionSubParam() {
        // 起動コード
        return launchCode;
    }
}
