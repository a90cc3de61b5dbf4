/*
 * Counts down in ticks and reports each tick to a listener on the thread that built the object.
 * start schedules a TickTask on a new daemon Timer. Each run decrements remaining on the timer
 * thread and posts a message whose what is tickCode, and the handler then calls onTick with the
 * current count. With the default code 10000, reaching zero triggers release, which stops the
 * timer and calls onFinish. Codes 10001 and 10002 only report ticks, and the handler ignores any
 * other code.
 */
package app.report.core.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.Timer;
import java.util.TimerTask;

public class TickTimer extends Timer {

    public int remaining = 5;
    public int tickCode = 10000;
    public int delay = 1000; // 延时触发时间
    public int period = 1000; // 每次触发间隔

    public TickListener listener;
    public Timer timer;
    public TickTask task;

    /**
     * Bound to the Looper of the constructing thread, so construction needs a Looper thread and
     * every callback runs on that thread.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // With remaining 5 and 1000 ms delay and period, onTick gets 4, 3, 2, 1, 0 at about 1
            // to 5 s, and the 0 also triggers release; the starting value itself is never
            // reported.
            if (message.what == 10000) {
                if (listener != null) {
                    listener.onTick(remaining);
                }
                if (remaining <= 0) {
                    release();
                }
            } else if (message.what == 10001) {
                if (listener != null) {
                    listener.onTick(remaining);
                }
            } else if (message.what == 10002) {
                if (listener != null) {
                    listener.onTick(remaining);
                }
            }
            // Returning false passes the message on to Handler's own handleMessage, which does
            // nothing here.
            return false;
        }
    });

    /**
     * delay and period keep their 1000 ms defaults unless setSchedule is called before start.
     */
    public TickTimer(int remaining, int tickCode, TickListener listener) {
        this.listener = listener;
        this.remaining = remaining;
        this.tickCode = tickCode;
    }


    public interface TickListener {
        void onTick(int remaining);

        void onFinish();
    }

    // 延时多长时间开始，每次多长时间执行一次
    public void setSchedule(int delay, int period) {
        this.delay = delay;
        this.period = period;
    }

    /**
     * Afterwards the listener is null, so a later start still ticks but reaches no caller.
     * onFinish runs synchronously on the calling thread.
     */
    public void release() {
        cancel(); // the thread of the Timer this class extends, which nothing schedules on
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (listener != null) {
            listener.onFinish();
            listener = null;
        }
    }

    public void start() {
        // Cancelling first makes a second start restart the schedule instead of running two tasks.
        // remaining is not reset, so the countdown continues from its current value.
        cancelTasks();
        timer = new Timer(true);
        task = new TickTask();
        timer.schedule(task, delay, period);
    }

    public void cancelTasks() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public class TickTask extends TimerTask {
        @Override
        public void run() {
            // The task only decrements and posts. The handler reads remaining when it handles the
            // message, so the value it reports can already include later decrements.
            remaining--;
            Message message = new Message();
            message.what = tickCode;
            handler.sendMessage(message);
        }
    }
}
