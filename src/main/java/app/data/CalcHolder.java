/*
 * Keeps the CalcItem array that DataLoader fills, along with the loader context it checks keys
 * through.
 */
package app.data;

class CalcHolder {

    CalcItem[] calcs;
    final EventDefinitionLoader context;

    CalcHolder(EventDefinitionLoader loaderContext) {
        super();
        context = loaderContext;
    }
}
