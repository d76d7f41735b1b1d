/*
 * Keeps the MeasureDefinition rules array together with its definition loader.
 */
package app.data;

class RuleHolder {

    MeasureDefinition[] rules;
    final EventDefinitionLoader context;

    RuleHolder(EventDefinitionLoader loaderContext) {
        super();
        context = loaderContext;
    }
}
