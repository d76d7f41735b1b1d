/*
 * Keeps a QuestItem array together with the definition loader it belongs to.
 */
package app.data;

class QuestHolder {

    QuestItem[] quests;
    final EventDefinitionLoader context;

    QuestHolder(EventDefinitionLoader loaderContext) {
        super();
        context = loaderContext;
    }
}
