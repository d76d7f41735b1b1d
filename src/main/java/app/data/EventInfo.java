package app.data;

/**
 * Details for one event.
 *
 * This is merely a data carrier.
 */
public final class EventInfo {
    /**
     * Event ID.
     */
    public int id = 0;

    /**
     * Display name of the event.
     */
    public String name;

    /**
     * Value of "normal_play".
     */
	public boolean normalPlay;

    /**
     * Value of "update_direction".
      */
	public boolean updateDirection;

    /**
     * Value of "update_score".
      */
	public boolean updateScore;

    /**
     * Event message.
     */
    public String message = "";

    /**
     * Date the event begins.
     */
    public String beginDate;

    /**
     * Date the event ends.
     */
    public String endDate = "";

    /**
     * Boot mode of the event.
     */
    public int bootMode = 0;

    /**
     * Version of the definition format; zero when not given.
     */
    public int jsonVer = 0;
}
