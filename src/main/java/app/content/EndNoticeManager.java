/*
 * Builds countdown and ended notices for the current event's end date and hands them out in
 * rotation. checkEndingSoon is meant to be called repeatedly: it compares the end time with the
 * SDK's time and queues a notice when the rounded-up hours left fall below the last announced
 * count, and queues one ended notice once the time has passed. nextNotice cycles the shared queue
 * under the object lock, and pruneInactive drops notices whose active flag is false.
 */
package app.content;

import app.SessionState;
import app.LordeTroSdk;
import app.data.EventInfo;
import app.format.Formatting;
import app.storage.DataStore;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

/**
 *  終了数時間前通知
 */
public class EndNoticeManager {
    private LinkedList pending;
    private SessionState app = null;
    private LordeTroSdk sdk;
    /**
     * Last announced hour count: it starts at 24, falls with each countdown notice and becomes -1
     * once the ended notice is queued.
     */
    private int maxHours;

    public void checkEndingSoon() {
        // イベント情報(6000)の受信前は判定しない
        if (app.getGameState().isActive() == false || sdk.getSdkConfig() == null) {
            return ;
        }
        final EventInfo context = sdk.getSdkConfig();

        if (context.endDate.equals("") == false) {
            Date date = DataStore.parseDateTime(context.endDate);
            long target = 0L;
            if (date != null) {
                target = date.getTime();
            }
            final long gap = target - sdk.getElapsedMillis();
            // Also reached when parseDateTime fails, since target then stays 0.
            if (target == 0) {
                return ;
            }
            EventNotice nt = null;
            if (gap > 0) {
                // Hours left, rounded up: a gap of 90 minutes divides to 1 with a remainder, so
                // diff becomes 2.
                long diff = gap / (60*60*1000);
                if ((gap % (60*60*1000)) > 0) {
                    diff++;
                }
                // Only a count below both 24 and the last announced count makes a notice, so each
                // hour step is announced once; after the ended notice, maxHours of -1 blocks all
                // further countdowns.
                if ((diff >= 24) || (diff >= maxHours)) {
                    // 表示しない
                } else {
                    maxHours = (int) diff;
                    final Calendar timer = Calendar.getInstance();
                    timer.setTime(DataStore.parseDateTime(context.endDate));
                    nt = new EventNotice();
                    nt.title = context.endDate + "に終了します。";
                    nt.remaining = 1;
                    // The notice runs from diff hours before the end until the end (formatAfterHours
                    // moves the calendar, so the end is taken first), and remaining 1 lets it be
                    // returned once.
                    nt.endTime = DataStore.formatAfterHours(timer, 0);
                    nt.startTime = DataStore.formatAfterHours(timer, (int)(diff*-1));
                }
            } else {
                // Setting maxHours to -1 marks the ended notice as queued, so it is added only
                // once; its remaining of -1 lets it be returned any number of times.
                if (maxHours >= 0) {
                    nt = new EventNotice();
                    nt.title = Formatting.startBuilder("このｲﾍﾞﾝﾄは").append(context.endDate).append("に終了しました。").toString();
                    nt.remaining = -1;
                    nt.startTime = "";
                    nt.endTime = "";
                    maxHours = -1;
                }
            }
            if (nt != null) {
                nt.active = true;
                enqueue(nt);
            }
        }
    }

    public EventNotice nextNotice() {

        synchronized (this) {
            int count = 0;

            // Each notice taken from the head goes back to the tail, so consumed notices stay
            // queued and the order rotates; the scan gives up once the failures exceed the queue
            // length.
            while(true) {
                if (pending.size() > 0) {
                    final EventNotice nt = (EventNotice) pending.remove();
                    enqueue(nt);
                    // A notice with a start time must also be inside its period; one without a
                    // start time only needs a use left.
                    if (nt.startTime.equals("") == false) {
                        if (nt.isInPeriod() && nt.tryConsume()) {
                            return nt;
                        }
                    } else if (nt.tryConsume()) {
                        return nt;
                    }
                    count++;
                    if (count > pending.size()) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }
    }

    public EndNoticeManager(SessionState app) {
        this.app = app;
        sdk = app.getSdk();
        pending = new LinkedList();
        maxHours = 24;
    }


    public synchronized boolean enqueue(final EventNotice nItems) {
        pending.add(nItems);
        return true;
    }

    /**
     * Rebuilds the queue keeping only notices with active set; nextNotice never removes any, so
     * this is how queued notices leave.
     */
    public synchronized boolean pruneInactive() {

        final LinkedList newItems = new LinkedList();
        final Iterator iter = pending.iterator();

        while (iter.hasNext()) {
            final EventNotice nItems = (EventNotice) iter.next();
            if (nItems.active) {
                newItems.add(nItems);
            }
        }
        pending.clear();
        pending = newItems;
        return true;
    }
}
