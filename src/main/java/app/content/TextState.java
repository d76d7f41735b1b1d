/*
 * One piece of display text plus how to apply it: mode is 0 when new, 1 after setTextAppend and 2
 * after setTextReplace, and each setter sets both fields.
 */
package app.content;

public final class TextState {
    private String text = "";
    private int mode = 0;

    /**
     * コンストラクタ
     *
     */
    public TextState() {
        super();
        text = "";
        mode = 0;
    }

    public String getText() {
        // 表示用のテキストの取得
        return text;
    }

    public void setTextReplace(final String str) {
        // 表示用のテキストの設定
        text = str;
        mode = 2; // MODE_REPLACE
    }

    public int getMode() {
        // 表示用のモードの取得
        return mode;
    }

    public void setTextAppend(final String str) {
        // 表示用のテキストの設定
        text = str;
        mode = 1; // MODE_APPEND
    }
}
