package app.data;

/**
 * Works listed in an event definition.
 *
 * This is merely a data carrier for the loader.
 */
class WorkHolder {
    /**
     * Left null, or as it was, when "works" is absent or empty.
     */
    Work[] works;

    final EventDefinitionLoader context;

    WorkHolder(EventDefinitionLoader context) {
        this.context = context;
    }
}
