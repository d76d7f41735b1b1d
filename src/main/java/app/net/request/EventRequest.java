/*
 * Synchronises event progress between the EventManager returned by getGameState() and the server
 * under the section name "event". prepare() snapshots the manager into a ResultState.
 * toJsonFragment() serialises that snapshot together with live totals from the manager. parse()
 * fills the same ResultState from a response, and apply() restores the manager from it. prepare()
 * must run before toJsonFragment(), since the constructor leaves eventData null.
 */
package app.net.request;

import app.SessionState;
import app.data.EventManager;
import app.data.ResultState;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventRequest extends RequestSection {
    /**
     * Holds the snapshot taken in prepare() or the values read in parse(); null until one of them
     * runs.
     */
    private ResultState eventData = null;
    private EventManager playerStats;

    public EventRequest(SessionState session, boolean send, boolean receive) {
        super.init(session, "event", send, receive);
        this.eventData = null;
        this.playerStats = this.appContext.getGameState();
    }

    @Override
    public boolean parse(JSONObject json) throws JSONException {
        // When the section is not required or is absent from the response, nothing is read and
        // parse() still returns true.
        if(this.isRequired() && this.hasKey(json, this.getSectionName())) {
            JSONObject section = json.getJSONObject(this.getSectionName());
            // A ResultState is created only if prepare() has not already supplied one, so received
            // arrays overwrite the snapshot in place.
            if(this.eventData == null) {
                this.eventData = new ResultState();
            }

            // usr_event_id is mandatory: if it is missing, getInt throws JSONException, which
            // parse() passes to its caller.
            this.eventData.setMode(section.getInt("usr_event_id"));
            int length;
            int i;
            int[] values;
            if(section.has("usr_event_data_works")) {
                JSONArray works = section.getJSONArray("usr_event_data_works");
                length = works.length();
                // Layout of works is [startPoint, startPointMax, sum0, sum1, ...]; e.g. [120, 500,
                // 3, 7] sets start point 120, max 500 and sums {3, 7}.
                if(length > 0) {
                    // the first two entries are the start point and its maximum
                    this.playerStats.setStartPoint(works.getInt(0));
                    // With exactly one element, getInt(1) throws JSONException; with two, the sums
                    // become an empty array.
                    this.playerStats.setStartPointMax(works.getInt(1));
                    i = length - 2;
                    values = new int[i];

                    for(int j = 0; j < i; ++j) {
                        values[j] = works.getInt(j + 2);
                    }

                    this.eventData.setSums(values);
                }
            }

            // usr_event_data_achieves goes to setTotals and usr_event_data_calculates to
            // setAchieved; toJsonFragment() reverses this mapping. A missing or empty array leaves
            // the earlier values untouched.
            if(section.has("usr_event_data_achieves")) {
                JSONArray achieves = section.getJSONArray("usr_event_data_achieves");
                length = achieves.length();
                if(length > 0) {
                    values = new int[length];

                    for(i = 0; i < length; ++i) {
                        values[i] = achieves.getInt(i);
                    }

                    this.eventData.setTotals(values);
                }
            }

            if(section.has("usr_event_data_calculates")) {
                JSONArray calculates = section.getJSONArray("usr_event_data_calculates");
                length = calculates.length();
                if(length > 0) {
                    values = new int[length];

                    for(i = 0; i < length; ++i) {
                        values[i] = calculates.getInt(i);
                    }

                    this.eventData.setAchieved(values);
                }
            }
        }

        return true;
    }

    @Override
    public void prepare(BaseRequest request) {
        synchronized(this) {
            this.eventData = this.playerStats.getSnapshot();
        }
    }

    @Override
    public String toJsonFragment() {
        StringBuffer buffer = new StringBuffer();

        try {
            JSONObject object = new JSONObject();
            // Builds the text "event":{...}, a key/value fragment rather than a complete JSON
            // object, for the caller to join with other sections.
            buffer.append("\"");
            buffer.append("event");
            buffer.append("\"");
            buffer.append(":");
            object.put("usr_event_id", this.eventData.getMode());
            // usr_event_point comes from the live manager, not from the snapshot.
            object.put("usr_event_point", this.playerStats.getTotalPoint());
            JSONArray works = new JSONArray();
            // Works repeat parse()'s layout, but the first element is startPoint plus totalPoint;
            // e.g. start 120 and total 30 send 150, then the max, then the sums. With no sums,
            // works is sent as an empty array.
            if(this.eventData.hasSums()) {
                int[] sums = this.eventData.getSums();
                works.put(this.playerStats.getStartPoint() + this.playerStats.getTotalPoint());
                works.put(this.playerStats.getStartPointMax());

                for(int i = 0; i < sums.length; ++i) {
                    works.put(sums[i]);
                }
            }

            object.put("usr_event_data_works", works);
            JSONArray achieves = new JSONArray();
            int[] values;
            int index;
            // Achieves and calculates are copied element by element; when absent, each key is
            // still sent with an empty array.
            if(this.eventData.hasTotals()) {
                values = this.eventData.getTotals();

                for(index = 0; index < values.length; ++index) {
                    achieves.put(values[index]);
                }
            }

            object.put("usr_event_data_achieves", achieves);
            JSONArray calculates = new JSONArray();
            if(this.eventData.hasAchieved()) {
                values = this.eventData.getAchieved();

                for(index = 0; index < values.length; ++index) {
                    calculates.put(values[index]);
                }
            }

            object.put("usr_event_data_calculates", calculates);
            JSONArray scores = new JSONArray();
            // Each grid row becomes {score_type: counts[row], score_val: [row values]}, so counts
            // needs at least as many entries as grid has rows.
            if(this.eventData.hasGrid()) {
                int[][] grid = this.eventData.getGrid();
                int[] counts = this.eventData.getCounts();

                for(int row = 0; row < grid.length; ++row) {
                    JSONObject score = new JSONObject();
                    JSONArray scoreValues = new JSONArray();
                    score.put("score_type", counts[row]);

                    for(int col = 0; col < grid[row].length; ++col) {
                        scoreValues.put(grid[row][col]);
                    }

                    score.put("score_val", scoreValues);
                    scores.put(score);
                }
            }

            object.put("usr_event_score", scores);
            buffer.append(object.toString());
        } catch (JSONException e) {
            DebugLog.error(EventRequest.class.getSimpleName(), "リクエストパラメーターが不正です");
            e.printStackTrace();
        }

        return buffer.toString();
    }

    @Override
    public boolean apply() {
        // Writes eventData back into the manager, whichever of prepare() or parse() set it last.
        this.playerStats.restoreState(this.eventData);
        return true;
    }
}
