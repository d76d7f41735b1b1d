package app.game;

import java.io.Serializable;

/**
 * 予約アイテム
 *
 * One reserved item, saved with DataStore.saveObject as "reserveitem"+slot (0..3) and copied to
 * "decideitem"+slot when the server confirms it. The first six values after the slot go to the
 * machine's item use (itemType, then the five item_param_s values).
 */
public final class ReservedItem implements Serializable {
    /** item_type[0] */
    public int itemType;
    /** item_id */
    public int itemId;
    /** item_e_t */
    public int usageType;
    /** item_e_n */
    public int usageValue;
    /** item_play_cnt */
    public int usageTarget;
    /** item_setting */
    public int usageTime;
    /** item_param_s 1番目 (1357001/1357002) */
    public int dynamicItemId;
    /** item_param_s 2番目 */
    public int secondParam;
    /** item_param_s 3番目 */
    public int thirdParam;
    /** item_param_s 1番目 (1357003) */
    public int itemParam;
    /** item_param_s 4番目 */
    public int fourthParam;
}
