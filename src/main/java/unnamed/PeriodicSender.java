/*
 * Sends a packet over the channel repeatedly, with delay milliseconds between sends, on a Timer
 * thread named timerName. Each send schedules the next one-shot SendTask, so the chain lasts only
 * while delay is positive, the timer exists and the channel reports connected. setDelay starts a
 * chain when none is running, and the scheduled flag keeps a second chain from starting. stop
 * cancels the timer. The timer, delay and flag are read and written under the instance lock.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PeriodicSender {
    public final NetworkContext channel;
    public final String timerName;
    public Timer timer;

    /**
     * Receives the provider's bytes, which are null when there is no provider or when the provider
     * threw.
     */
    public abstract Packet buildMessage(byte[] b);
    
    public ByteSource provider;
    public long delay;
    public boolean scheduled;
    
    public PeriodicSender(NetworkContext transport, String timerName, ByteSource dataProvider) {
        this.channel = transport;
        this.timerName = timerName;
        this.provider = dataProvider;
    }
    
    public static void runTask(PeriodicSender sender) {
        sender.send();
    }
    
    public final Packet buildPayload() {
        return buildMessage(fetchData());
    }
    
    public final void send() {
        synchronized (this) {
            // Delay 0, a stop or a lost connection ends the chain. Clearing scheduled lets setDelay
            // start it again.
            if (delay == 0 || timer == null || !channel.isConnected()) {
                scheduled = false;
                return;
            }

            Packet m = buildPayload();
            channel.sendPacket(m);
            // The next send is queued only after this packet is written, so the gap between sends
            // is delay plus the time taken to send.
            timer.schedule(new SendTask(), delay);
        }
    }
    
    public final byte[] fetchData() {
        ByteSource source = provider;
        if(source == null) {
            return null;
        } else {
            try {
                return source.toBytes();
            } catch (Throwable throwable) {
                return null;
            }
        }
    }
    
    public long getDelay() {
        synchronized (this) {
            return delay;
        }
    }
    
    public ByteSource getProvider() {
        synchronized (this) {
            return provider;
        }
    }
    
    public void setDelay(long delay) {
        // Negative delays are treated as 0, which ends the chain at its next run instead of
        // throwing.
        if(delay < 0) 
            delay = 0;
        
        synchronized (this) {
            this.delay = delay;
        }
        
        if (delay == 0) 
            return;
        if (!channel.isConnected()) 
            return;
        
        synchronized (this) {
            if (timer == null) 
                timer = new Timer(timerName);
            // A running chain is not scheduled again; it picks up a changed delay when it next
            // sends.
            if (!scheduled) {
                scheduled = true;
                timer.schedule(new SendTask(), delay);
            }
        }
    }
    
    public void setProvider(ByteSource dataProvider) {
        synchronized (this) {
            provider = dataProvider;
        }
    }
    
    /**
     * Re-applies the current delay, which restarts the chain after stop or a dropped connection as
     * long as delay is still positive.
     */
    public void reschedule() {
        setDelay(getDelay());
    }
    
    public void stop() {
        synchronized (this) {
            if (timer == null) 
                return;
            scheduled = false;
            // Cancelling discards any queued send; a later setDelay creates a fresh timer.
            timer.cancel();
            timer = null;
        }
    }
    
    public final class SendTask extends TimerTask {
        public SendTask() {}

        @Override
        public void run() {
            PeriodicSender.runTask(PeriodicSender.this);
        }
    }
}
