package app.net.request;

/**
 * Result of a request.
 */
enum ResponseCode {
    /**
     * Constant order fixes ordinal() and compareTo, so reordering changes both.
     */
    RESP_OK,

    RESP_ERR,

    CONN_ERR,

    PARSE_ERR,

    READY_OK
}
