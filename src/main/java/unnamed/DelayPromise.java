/*
 * Sleeps for delay in unit on the thread running process, then executes the wrapped next chain and
 * passes its value or error to this chain. An interrupt during the sleep is printed and the chain
 * continues at once. reset reopens both this chain and next so the pair can run again.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class DelayPromise extends AsyncChain {

    public final AsyncChain outer;
    public final TimeUnit unit;
    public final long delay;
    public final AsyncChain next;

    public DelayPromise(AsyncChain outer, TimeUnit unit, long delay, AsyncChain next){
        this.outer = outer;
        this.unit = unit;
        this.delay = delay;
        this.next = next;
    }

    @Override
    public void process(Object input) {
        try {
            unit.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AsyncChain.self(next)
                .setSuccessHandler(new DelayResolveHandler(this))
                .setErrorHandler(new DelayRejectHandler(this))
                .execute(input);
    }

    @Override
    public void reset() {
        super.reset();
        next.reset();
    }
}
