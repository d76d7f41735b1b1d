/*
 * Keeps one EventInfo schedule together with its definition loader.
 */
package app.data;

class ScheduleHolder {

    EventInfo schedule;
    final EventDefinitionLoader context;

    ScheduleHolder(EventDefinitionLoader loaderContext) {
        super();
        context = loaderContext;
    }
}
