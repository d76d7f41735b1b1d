/*
 * Snapshots the coin count, current game, play-in and play-out, setting number and two int arrays
 * from the SDK in prepare(), then writes them as "session":{...} in toJsonFragment(); parse()
 * ignores replies.
 */
package app.net.request;

import app.SessionState;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Send-only section "session": play counters captured from the SDK in prepare().
 */
class SessionRequest extends RequestSection {
    int coins = 0;
    int rotation = 0;
    int[] spData = null;
    int[] directions = null;
    int playIn = 0;
    int playOut = 0;
    /**
     * settingNumber starts at 1, not 0, so a fragment built before prepare() sends
     * usr_ply_setting_n 1.
     */
    int settingNumber = 1;

    public SessionRequest(SessionState session) {
        super.init(session, "session", true, false);
        this.coins = 0;
        this.rotation = 0;
        this.spData = null;
        this.directions = null;
        this.playIn = 0;
        this.playOut = 0;
        this.settingNumber = 1;
    }

    @Override
    public void prepare(BaseRequest request) {
        // All seven values are captured inside one synchronized block on this section.
        synchronized(this) {
            this.coins = this.sdk.getCoinCount();
            this.rotation = this.sdk.getCurrentGame();
            this.spData = this.sdk.getPlayData();
            this.directions = this.sdk.getDirectionIds();
            this.playIn = this.sdk.getPlayIn();
            this.playOut = this.sdk.getPlayOut();
            this.settingNumber = this.sdk.getSettingNumber();
        }
    }

    @Override
    public boolean parse(JSONObject json) {
        return true;
    }

    @Override
    public String toJsonFragment() {
        StringBuffer buffer = new StringBuffer();

        try {
            JSONObject object = new JSONObject();
            buffer.append("\"");
            buffer.append("session");
            buffer.append("\"");
            buffer.append(":");
            // The scalar counters are written first, from the values captured in prepare().
            object.put("usr_ply_coin", coins);
            object.put("usr_ply_rot", rotation);
            object.put("usr_ply_in", playIn);
            object.put("usr_ply_out", playOut);
            object.put("usr_ply_setting_n", settingNumber);
            JSONArray spArray = new JSONArray();
            int i;
            // usr_ply_data_sp is left out entirely when the SDK returned null.
            if(spData != null) {
                for(i = 0; i < this.spData.length; ++i) {
                    spArray.put(this.spData[i]);
                }

                object.put("usr_ply_data_sp", spArray);
            }

            JSONArray directionArray = new JSONArray();
            // usr_ply_direction, by contrast, is written in both branches: null directions send an
            // empty array.
            if(directions != null) {
                if(directions != null) {
                    for(i = 0; i < this.directions.length; ++i) {
                        directionArray.put(this.directions[i]);
                    }

                    object.put("usr_ply_direction", directionArray);
                }
            } else {
                object.put("usr_ply_direction", directionArray);
            }

            buffer.append(object.toString());
        } catch (JSONException e) {
            // On error the returned text may be only the "session": prefix.
            DebugLog.error(SessionRequest.class.getSimpleName(), "リクエストパラメーターが不正です");
            e.printStackTrace();
        }

        return buffer.toString();
    }

    @Override
    public boolean apply() {
        return true;
    }
}
