/*
 * Parses this app's entry under "apps" in a JSON object into a new GameData: calculation counters,
 * program commands, the main number list and measure id sets. Each section is read only when its
 * key is present, into holder objects kept between calls. The arrays are handed to the GameData
 * together at the end. Every key check goes through the same EventDefinitionLoader, reached either
 * directly or through a holder.
 */
package app.data;

import app.info.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataLoader {

    /**
     * Replaced with a new GameData only when this app's entry is found; otherwise the one from an
     * earlier call remains.
     */
    GameData data;
    final EventDefinitionLoader context;
    private CalcHolder calcHolder;
    private SectionHolder programHolder;
    private MeasureHolder measureHolder;

    /**
     * Always returns true. A missing field inside an entry, or a value of the wrong type, throws
     * JSONException and stops the parse partway, leaving data as a new GameData with no arrays
     * set.
     */
    public boolean parseAppData(final JSONObject json) throws JSONException {
        int i;

        if (context.hasKey(json, "apps")) {
            final JSONObject apps = json.getJSONObject("apps");
            // The app key is AppConstants.appId in decimal, e.g. 12 looks up "12".
            if (context.hasKey(apps, Integer.toString(AppConstants.appId))) {
                // アプリデータ設定
                final JSONObject app = apps.getJSONObject(Integer.toString(AppConstants.appId));
                int[] flagIds = null;

                data = new GameData();

                // Even though the table is discarded, it is still fully parsed, so a non-array
                // section or a non-integer entry aborts with JSONException; an empty section
                // leaves its row null.
                if (context.hasKey(app, "lots")) {
                    // 読み込むのみで保持はしない
                    JSONArray lotSections = app.getJSONArray("lots");
                    int sectionLength = lotSections.length();
                    if (sectionLength > 0) {
                        final int[][] lots = new int[sectionLength][];
                        for (i = 0; i < sectionLength; ++i) {
                            final JSONArray detail = lotSections.getJSONArray(i);

                            final int listLength = detail.length();
                            if (listLength > 0) {
                                lots[i] = new int[listLength];
                                for (int j = 0; j < listLength; ++j) {
                                    lots[i][j] = detail.getInt(j);
                                }
                            }
                        }
                    }
                }

                if (calcHolder.context.hasKey(app, "calculates")) {
                    // イベントカウントリミットデータ
                    final JSONArray detail = app.getJSONArray("calculates");
                    int datalen = detail.length();
                    // An empty or missing array leaves calcHolder.calcs as it was, so a later call
                    // can pass on an array from an earlier one; programs and measures work the
                    // same way.
                    if (datalen > 0) {
                        calcHolder.calcs = new CalcItem[datalen];
                        for (i = 0; i < calcHolder.calcs.length; ++i) {
                            // Each entry needs no, step and point, passed in the order CalcItem
                            // expects: id, then step, then point.
                            final JSONObject csv = detail.getJSONObject(i);

                            // 取得
                            calcHolder.calcs[i] = new CalcItem(csv.getInt("no"), csv.getInt("step"), csv.getInt("point"));
                        }
                    }
                }
                if (programHolder.context.hasKey(app, "programs")) {
                    // プログラムデータ
                    final JSONArray detail = app.getJSONArray("programs");
                    int datalen = detail.length();
                    if (datalen > 0) {
                        programHolder.sections = new EventCommand[datalen];
                        for (i = 0; i < programHolder.sections.length; ++i) {
                            final JSONObject csv = detail.getJSONObject(i);

                            if (csv != null) {
                                programHolder.sections[i] = new EventCommand();
                                programHolder.sections[i].command = csv.getInt("command");
                                programHolder.sections[i].valueA = csv.getInt("a");
                                programHolder.sections[i].valueB = csv.getInt("b");
                                programHolder.sections[i].condition = csv.getInt("condition");
                                programHolder.sections[i].x = csv.getInt("x");
                                programHolder.sections[i].y = csv.getInt("y");
                                programHolder.sections[i].thenIndex = csv.getInt("then");
                                // elseIndex comes from the key "tlse". All nine keys must be
                                // present, or getInt or getString throws.
                                programHolder.sections[i].elseIndex = csv.getInt("tlse");
                                programHolder.sections[i].message = csv.getString("message");
                            }
                        }
                    }
                }
                if (context.hasKey(app, "mains")) {
                final JSONArray mains = app.getJSONArray("mains");
                int mainCount = mains.length();
                    if (mainCount > 0) {
                        // flagIds is local, so without a non-empty "mains" array the GameData gets
                        // null flag ids, whatever earlier calls read.
                        flagIds = new int[mainCount];
                        for (i = 0; i < flagIds.length; ++i) {
                            // 取得済みのメイン番号データ
                            flagIds[i] = mains.getInt(i);
                        }
                    }
                }
                // measureHolder.context is this loader, so context.context is the same
                // EventDefinitionLoader used above.
                if (measureHolder.context.context.hasKey(app, "app_measures")) {
                    final JSONArray measureArray = app.getJSONArray("app_measures");
                    int detailCount = measureArray.length();
                    if (detailCount > 0) {
                        measureHolder.measures = new IdSets[detailCount];
                        for (i = 0; i < measureHolder.measures.length; ++i) {
                            // Each measure gets a new IdSets. Its "programs" list becomes the
                            // target ids and its "calcs" list the source ids, and a missing or
                            // empty list leaves that side null.
                            final JSONObject measure = measureArray.getJSONObject(i);
                            // イベントシチュエーションデータ
                            measureHolder.measures[i] = new IdSets();
                            if (measureHolder.context.context.hasKey(measure, "programs")) {
                                final JSONArray programs = measure.getJSONArray("programs");
                                int programCount = programs.length();
                                if (programCount > 0) {
                                    int[] values = new int[programCount];
                                    for (int j = 0; j < values.length; ++j) {
                                        // 取得
                                        values[j] = programs.getInt(j);
                                    }
                                    measureHolder.measures[i].setTargetIds(values);
                                }
                            }
                            if (measureHolder.context.context.hasKey(measure, "calcs")) {
                                final JSONArray calcs = measure.getJSONArray("calcs");
                                int calcCount = calcs.length();
                                if (calcCount > 0) {
                                    int[] results = new int[calcCount];
                                    for (int j = 0; j < results.length; ++j) {
                                        // 取得
                                        results[j] = calcs.getInt(j);
                                    }
                                    measureHolder.measures[i].setSourceIds(results);
                                }
                            }
                        }
                    }
                }
                // マスタデータの設定
                // 取得済みのメイン番号データ
                data.setFlagIds(flagIds);
                // イベントカウントリミットデータ
                data.setCalculates(calcHolder.calcs);
                // プログラムデータ
                data.setPrograms(programHolder.sections);
                // イベントシチュエーションデータ
                data.setMeasures(measureHolder.measures);
            }
        }
        return true;
    }

    /**
     * The first two holders share this loader's context, while MeasureHolder takes the DataLoader
     * itself and reaches the context through it.
     */
    DataLoader(final EventDefinitionLoader context) {
        super();
        this.context = context;
        calcHolder = new CalcHolder(this.context);
        programHolder = new SectionHolder(this.context);
        measureHolder = new MeasureHolder(this);
    }
}
