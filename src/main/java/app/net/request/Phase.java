/*
 * Enumerates four phases in declaration order: INIT, NORMAL, ERROR, END.
 */
package app.net.request;

enum Phase {
    INIT,
    NORMAL,
    ERROR,
    END
}
