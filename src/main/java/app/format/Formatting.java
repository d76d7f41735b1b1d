/*
 * Turns a player's calculated total or peak into decimal text for display, and starts a
 * StringBuilder with some initial text.
 */
package app.format;

import app.data.GameData;

public class Formatting {

    public static String formatPrimaryValue(GameData data, int playerId) {
        return Integer.toString(data.getCalculate(playerId).getTotal());
    }

    public static String formatSecondaryValue(GameData data, int playerId) {
        return Integer.toString(data.getCalculate(playerId).getPeak());
    }

    public static StringBuilder startBuilder(String initial) {
        // A null initial appends the four characters "null".
        return new StringBuilder().append(initial);
    }
}
