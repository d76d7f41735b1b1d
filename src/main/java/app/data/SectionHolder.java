package app.data;

/**
 * Holds the event commands that belong to one event definition.
 *
 * This is merely a data carrier for the loader.
 */
class SectionHolder {
    /**
     * Stays null until something assigns it; the loader shown here never does.
     */
    EventCommand[] sections;

    final EventDefinitionLoader context;

    SectionHolder(EventDefinitionLoader context) {
        this.context = context;
    }
}
