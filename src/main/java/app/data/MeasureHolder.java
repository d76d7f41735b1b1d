/*
 * Keeps the parsed measure sets; its context is the DataLoader, not the definition loader.
 */
package app.data;

class MeasureHolder {

    IdSets[] measures;
    final DataLoader context;

    MeasureHolder(DataLoader loaderContext) {
        super();
        context = loaderContext;
    }
}
