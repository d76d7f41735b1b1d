/*
 * Receive-only "item" section that turns a JSON array of item objects into a ProgramData array
 * and, in apply(), hands it to SessionState.setStageList(). Each element's fixed keys are copied
 * field by field. Two optional integer arrays are copied when they are non-empty, and the
 * comma-separated item_param_s text is split into four integers. The section produces no outgoing
 * fragment.
 */
package app.net.request;

import app.SessionState;
import app.content.ProgramData;
import app.format.Formatting;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ItemRequest extends RequestSection {
    /**
     * Null until a response containing "item" is parsed; apply() passes it on as it is, even when
     * null.
     */
    ProgramData[] items;

    public ItemRequest(SessionState session) {
        super.init(session, "item", false, true);
    }

    @Override
    public boolean parse(JSONObject json) throws JSONException {
        if(this.isRequired() && this.hasKey(json, this.getSectionName())) {
            JSONArray array = json.getJSONArray(this.getSectionName());
            int length = array.length();
            // An empty array yields a zero-length items array, which apply() still publishes,
            // replacing any earlier list.
            this.items = new ProgramData[length];
            if(length <= 0) {
                return true;
            } else {
                for(int i = 0; i < length; ++i) {
                    JSONObject itemJson = array.getJSONObject(i);
                    if(itemJson != null) {
                        DebugLog.debug(Formatting.startBuilder("アイテムデータ:").append(itemJson.toString()).toString());
                        this.items[i] = new ProgramData();
                        // Every key read with getInt or getString is mandatory: a missing one
                        // throws JSONException and aborts the whole parse, leaving items only
                        // partly filled.
                        this.items[i].typeId = itemJson.getInt("item_id");
                        this.items[i].text = itemJson.getString("item_name");
                        this.items[i].description = itemJson.getString("item_detail");
                        this.items[i].genre = itemJson.getInt("item_genre");
                        this.items[i].name = itemJson.getString("item_e_t");
                        this.items[i].level = itemJson.getInt("item_play_cnt");
                        this.items[i].rank = itemJson.getInt("item_e_n");
                        this.items[i].code = itemJson.getString("item_expire");
                        this.items[i].quantity = itemJson.getInt("item_n");
                        this.items[i].cost = itemJson.getInt("item_setting");
                        this.items[i].paramText = itemJson.getString("item_param_s");
                        this.items[i].imageUrl = itemJson.getString("item_image_url");
                        this.items[i].limit = itemJson.getInt("item_view_group");
                        JSONArray values;
                        int count;
                        int j;
                        // item_type and item_usable are optional; when they are absent or empty,
                        // slotCounts and rewardIds keep whatever the ProgramData constructor set.
                        if(itemJson.has("item_type")) {
                            values = itemJson.getJSONArray("item_type");
                            count = values.length();
                            if(count > 0) {
                                this.items[i].slotCounts = new int[count];

                                for(j = 0; j < count; ++j) {
                                    this.items[i].slotCounts[j] = values.getInt(j);
                                }
                            }
                        }

                        if(itemJson.has("item_usable")) {
                            values = itemJson.getJSONArray("item_usable");
                            count = values.length();
                            if(count > 0) {
                                this.items[i].rewardIds = new int[count];

                                for(j = 0; j < count; ++j) {
                                    this.items[i].rewardIds[j] = values.getInt(j);
                                }
                            }
                        }

                        // item_param_s holds four comma-separated numbers
                        if(!this.items[i].paramText.equals("")) {
                            // E.g. "10,2,0,5" gives threshold 10, bonus 2, reserve 0 and score 5.
                            // Any other number of parts is ignored, and a part that is not a
                            // number throws NumberFormatException out of parse().
                            String[] params = this.items[i].paramText.split(",");
                            if(params.length == 4) {
                                this.items[i].threshold = Integer.parseInt(params[0]);
                                this.items[i].bonus = Integer.parseInt(params[1]);
                                this.items[i].reserve = Integer.parseInt(params[2]);
                                this.items[i].score = Integer.parseInt(params[3]);
                            }
                        }
                    }
                }

                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void prepare(BaseRequest request) {
        // Resets nothing, so items keeps the previous parse's array until a new response replaces
        // it.
        synchronized(this) {
        }
    }

    @Override
    public String toJsonFragment() {
        // Logs an error and returns null; the section is constructed receive-only.
        DebugLog.error(ItemRequest.class.getSimpleName(), "★★★使用されないはず");
        return null;
    }

    @Override
    public boolean apply() {
        this.appContext.setStageList(this.items);
        return true;
    }
}
