/*
 * Turns the "eventdefinition" object of a JSON document into parsed event parts and then passes
 * them to the session's game state. The constructor creates one holder per part (schedule, works,
 * quests, measure rules, other data), and parseDefinition fills those holders. apply() reads them
 * afterwards, so it must be called after parseDefinition. The holders persist between calls, so a
 * part that a later document leaves out or gives as an empty array keeps whatever was stored
 * before. JSON errors escape as the original JSONException without being declared.
 */
package app.data;

import app.LordeTroSdk;
import app.SessionState;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an event definition from JSON and hands the result to the game state.
 */
public final class EventDefinitionLoader {
    /**
     * Taken from the session in the constructor; apply() calls loadEventData on it.
     */
    protected LordeTroSdk host = null;
    /**
     * The session passed to the constructor; apply() reads its game state and sets the event id
     * and page index on it.
     */
    protected SessionState engine = null;

    /**
     * Event schedule and type.
     */
    private ScheduleHolder infoHolder;

    /**
     * Event works.
     */
    private WorkHolder workHolder;

    /**
     * Quest details.
     */
    private QuestHolder achieveHolder;

    /**
     * Measurement rules.
     */
    private RuleHolder measureHolder;

    /**
     * Other event data.
     */
    private DataLoader extraHolder;

    /**
     * Reads the "eventdefinition" object. Everything is only parsed when it has an "info" entry.
     * Always returns true; JSON errors are thrown on unchecked.
     */
    public boolean parseDefinition(JSONObject parent) {
        // Any required key that is absent or has the wrong type throws JSONException from its
        // getter, which the catch below rethrows.
        try {
            // If "eventdefinition" or its "info" entry is missing, no holder is touched and the
            // method still returns true.
            if ( parent.has("eventdefinition")) {
                JSONObject events = parent.getJSONObject("eventdefinition");

                if ( events.has("info") ) {
                    ScheduleHolder info = infoHolder;
                    if ( hasKey(events, "info") ) {
                        JSONObject infoJson = events.getJSONObject("info");
                        info.schedule = new EventInfo();
                        info.schedule.id = infoJson.getInt("id");
                        info.schedule.name = infoJson.getString("name");
                        info.schedule.normalPlay = infoJson.getBoolean("normal_play");
                        info.schedule.updateDirection = infoJson.getBoolean("update_direction");
                        info.schedule.updateScore = infoJson.getBoolean("update_score");
                        info.schedule.message = infoJson.getString("message");
                        info.schedule.beginDate = infoJson.getString("begin_date");
                        info.schedule.endDate = infoJson.getString("end_date");
                        info.schedule.bootMode = infoJson.getInt("boot_mode");
                        // "json_ver" is optional and defaults to 0; apply() later uses it as the
                        // page index.
                        if ( hasKey(infoJson, "json_ver") ) {
                            info.schedule.jsonVer = infoJson.getInt("json_ver");
                        } else {
                            info.schedule.jsonVer = 0;
                        }
                    }

                    WorkHolder works = workHolder;
                    if ( hasKey(events, "works") ) {
                        JSONArray workArray = events.getJSONArray("works");
                        int length = workArray.length();
                        // Only a non-empty array replaces the stored works. For example,
                        // [{"name":"a"},{"name":"b"}] yields two Work objects, each with index 0.
                        if ( length > 0 ) {
                            works.works = new Work[length];
                            for ( int i = 0; i < length; i++ ) {
                                JSONObject workJson = workArray.getJSONObject(i);
                                works.works[i] = new Work(workJson.getString("name"));
                            }
                        }
                    }

                    QuestHolder achieves = achieveHolder;
                    if ( hasKey(events, "achieves") ) {
                        JSONArray achieveArray = events.getJSONArray("achieves");
                        int length = achieveArray.length();
                        // An empty array keeps the earlier quests. Each entry needs name, target,
                        // limit and message, passed to QuestItem in that order.
                        if ( length > 0 ) {
                            achieves.quests = new QuestItem[length];
                            for ( int i = 0; i < length; i++ ) {
                                JSONObject achieveJson = achieveArray.getJSONObject(i);
                                if ( achieveJson != null ) {
                                    achieves.quests[i] = new QuestItem(achieveJson.getString("name"), achieveJson.getInt("target"),
                                            achieveJson.getInt("limit"), achieveJson.getString("message"));
                                }
                            }
                        }
                    }

                    RuleHolder measures = measureHolder;
                    if ( hasKey(events, "measures") ) {
                        JSONArray measureArray = events.getJSONArray("measures");
                        int length = measureArray.length();
                        if ( length > 0 ) {
                            // For each rule, "type_id" and "name" are required, while the "works"
                            // and "achieves" id lists are optional.
                            measures.rules = new MeasureDefinition[length];
                            for ( int i = 0; i < length; i++ ) {
                                JSONObject measureJson = measureArray.getJSONObject(i);
                                if ( measureJson != null ) {
                                    measures.rules[i] = new MeasureDefinition();
                                    measures.rules[i].typeId = measureJson.getInt("type_id");
                                    measures.rules[i].name = measureJson.getString("name");
                                    // Both id lists start as null, so an absent or empty list in
                                    // the JSON stays null rather than becoming a zero-length
                                    // array.
                                    measures.rules[i].workIds = null;
                                    measures.rules[i].achieveIds = null;

                                    if ( hasKey(measureJson, "works") ) {
                                        JSONArray idArray = measureJson.getJSONArray("works");
                                        int idCount = idArray.length();
                                        if ( idCount > 0 ) {
                                            // The ids are copied in order. For example,
                                            // "works":[3,5] gives workIds {3, 5}.
                                            measures.rules[i].workIds = new int[idCount];
                                            for ( int j = 0; j < idCount; j++ ) {
                                                measures.rules[i].workIds[j] = idArray.getInt(j);
                                            }
                                        }
                                    }

                                    if ( hasKey(measureJson, "achieves") ) {
                                        JSONArray idArray = measureJson.getJSONArray("achieves");
                                        int idCount = idArray.length();
                                        if ( idCount > 0 ) {
                                            measures.rules[i].achieveIds = new int[idCount];
                                            for ( int j = 0; j < idCount; j++ ) {
                                                measures.rules[i].achieveIds[j] = idArray.getInt(j);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The rest of the same events object goes to DataLoader, which runs only when
                    // "info" is present.
                    extraHolder.parseAppData(events);
                }
            }

            // Returned whenever no exception occurred, whether or not anything was parsed.
            return true;
        } catch (JSONException e) {
            // sneakyThrow rethrows the same JSONException unchanged; the throw keyword lets the
            // method end here without a return value.
            throw sneakyThrow(e);
        }
    }

    /**
     * The session must be non-null, because getSdk is called on it at once; each holder receives
     * this loader as its context.
     */
    public EventDefinitionLoader(SessionState session) {
        engine = session;
        host = session.getSdk();

        /**
         * Information about the event.
         */
        infoHolder = new ScheduleHolder(this);

        /**
         * Works of the event.
         */
        workHolder = new WorkHolder(this);

        /**
         * Quest items.
         */
        achieveHolder = new QuestHolder(this);

        /**
         * Measurement rules.
         */
        measureHolder = new RuleHolder(this);

        /**
         * Other event data.
         */
        extraHolder = new DataLoader(this);
    }

    /**
     * Passes the parsed definition to the game state, if event info was loaded.
     */
    public boolean apply() {
        // This local shadows the field: here engine is the EventManager, while this.engine is
        // still the session.
        EventManager engine = this.engine.getGameState();

        // Nothing is applied unless parseDefinition has set a schedule; true is returned either
        // way.
        if ( this.infoHolder.schedule != null ) {
            engine.setHost(this.infoHolder.schedule);
            // The works, quests and rules may be null when the JSON lacked them or gave empty
            // arrays.
            engine.setWorks(this.workHolder.works);
            engine.setAchieves(this.achieveHolder.quests);
            engine.setRules(this.measureHolder.rules);
            engine.setCalcs(this.extraHolder.data);

            // The event id is set and loadEventData is called only after the manager has received
            // every part; the page index is set last, from jsonVer.
            this.engine.setEventId(this.infoHolder.schedule.id);

            this.host.loadEventData();

            this.engine.setPageIndex(this.infoHolder.schedule.jsonVer);
        }

        return true;
    }

    /**
     * Return true if the key is named.
     */
    public boolean hasKey(JSONObject parent, String keyName) {
        // Gives the same result as parent.has(keyName).
        if ( parent.has(keyName) ) {
            return true;
        }
        return false;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because generic casts are erased, the checked exception passes through undeclared; the
        // declared RuntimeException return type is never actually produced.
        throw (T) thrown;
    }
}
