package app.game;

import java.io.Serializable;

/**
 * ショートカットアイテム
 *
 * One shortcut slot, saved with DataStore.saveObject as "shortcutitem_<session>_<index>"
 * (index 0..14).
 */
public final class ShortcutItemData implements Serializable {
    /** item_type[0] */
    public int itemType;
    /** item_id */
    public int itemId;
    /** 所持数 (item_n) */
    public int quantity;
    /** リザーブ枠 0..3 */
    public int reserveIndex;
    /** item_genre */
    public int limitKey;
    /** アイテム名 */
    public String name;
    /** 使用可能箇所のビット (-1: 制限なし) */
    public long limitTime;
    /** item_param_s 1番目 (1357003) */
    public int limitIndex;
    /** item_param_s 1番目 (1357001/1357002) */
    public int dynamicItemId;
    /** サーバーのアイテム一覧での位置 */
    public int serverIndex;
    /** アイコン画像URL */
    public String iconUrl;
}
