/*
 * Debounces five kinds of events with one process-wide instance. Each allow method compares the
 * current wall-clock time with the last accepted time for its own event, and accepts only when
 * more than minIntervalMs has passed, recording the new time. All events share one interval but
 * keep separate timestamps, so an accepted click does not block a show.
 */
package app.report.core.util;

public class ThrottleGate {


    public static ThrottleGate instance;

    /**
     * Created on the first call and reused afterwards, so the timestamps persist for the life of
     * the process.
     */
    public static ThrottleGate getInstance() {
        if (instance == null) {
            instance = new ThrottleGate();
        }
        return instance;
    }


    public long lastClickTime;
    public long lastShowTime;

    public int minIntervalMs = 600;

    public boolean allowClick() {
        long nowTime = System.currentTimeMillis();
        // The first call passes because the timestamp starts at 0. Rejected calls leave the
        // timestamp alone, so taps at 0, 400 and 700 ms pass, fail and pass (700 > 600). Calls
        // exactly 600 ms apart are rejected.
        if(nowTime - lastClickTime > minIntervalMs) {
            lastClickTime = nowTime;
            return true;
        }
        return false;
    }

    public boolean allowShow() {
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastShowTime > minIntervalMs) {
            lastShowTime = nowTime;
            return true;
        }
        return false;
    }



    public long lastCloseTime;
    public boolean allowClose() {
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastCloseTime > minIntervalMs) {
            lastCloseTime = nowTime;
            return true;
        }
        return false;
    }


    public long lastOpenTime;
    public boolean allowOpen() {
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastOpenTime > minIntervalMs) {
            lastOpenTime = nowTime;
            return true;
        }
        return false;
    }


    public long lastRequestTime;
    public boolean allowRequest() {
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastRequestTime > minIntervalMs) {
            lastRequestTime = nowTime;
            return true;
        }
        return false;
    }


}
