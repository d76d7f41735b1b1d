/*
 * Holds one notice with a use count and an optional start-to-end window that is checked against
 * the device clock; tryConsume counts down limited uses.
 */
package app.content;

import android.text.format.DateFormat;

public final class EventNotice {
    public String title = "";
    public int remaining = -1;
    public String startTime = "";
    public String endTime = "";
    public boolean active = false;


    /**
     * Compares the window with the current time, formatted as "yyyy-MM-dd HH:mm", as plain
     * strings. This matches time order only when startTime and endTime use the same zero-padded
     * layout. Both ends are inclusive to the minute, and an empty bound gives false.
     */
    public boolean isInPeriod() {
        boolean valid;

        valid = false;
        if (startTime.equals("") == false) {
            final String now=(String) DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
            if (startTime.compareTo(now) <= 0) {
                valid = true;
            }
        }
        if (valid) {
            valid = false;
            if (endTime.equals("") == false) {
                final String now=(String) DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
                if (endTime.compareTo(now) >= 0) {
                    valid = true;

                }
            }
            if (valid) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    public EventNotice() {
        title = "";
        remaining = -1;   // -1 : 回数制限なし
        startTime = "";
        endTime = "";
        active = false;
    }

    /**
     * A remaining of -1 allows unlimited uses; a positive count is spent one per call, and 0 or
     * any other negative value refuses.
     */
    public boolean tryConsume() {
        if (remaining == -1) {
            return true;
        } else if (remaining > 0) {
            remaining--;
            return true;
        } else {
            return false;
        }
    }
}
