package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ShopEventsTest {

    /** A new listener is announced (so the booster controller can send it the current state), then gets the events published while subscribed. */
    @Test
    public void newListenerIsAnnouncedAndGetsEventsUntilUnsubscribed() {
        EventStreamBuffer<String> stream = new EventStreamBuffer<>();
        final List<EventStream.Event<String>> announced = new ArrayList<>();
        stream.getStream().subscribe(new EventListener<EventStream.Event<String>>() {
            @Override
            public void onEvent(EventStream.Event<String> event) {
                announced.add(event);
            }
        });
        final List<String> received = new ArrayList<>();
        EventListener<String> card = new EventListener<String>() {
            @Override
            public void onEvent(String event) {
                received.add(event);
            }
        };

        stream.subscribe(card);
        stream.subscribe(card);
        stream.publish("expired");
        stream.unsubscribe(card);
        stream.publish("added");

        assertEquals(1, announced.size());
        assertTrue(announced.get(0) instanceof EventStream.Snapshot);
        assertSame(card, announced.get(0).value);
        assertEquals(1, received.size());
        assertEquals("expired", received.get(0));
    }

    /** A race limited to a VIP level is open to players at that level or above, not below. */
    @Test
    public void vipLevelCoversItselfAndLowerLevelsOnly() {
        assertTrue(VipLevel.GOLD.covers(VipLevel.GOLD));
        assertTrue(VipLevel.GOLD.covers(VipLevel.SILVER));
        assertFalse(VipLevel.SILVER.covers(VipLevel.GOLD));
        assertTrue(VipLevel.SILVER.isCoveredBy(VipLevel.BLACK));
        assertFalse(VipLevel.GOLD.isCoveredBy(VipLevel.NONE));
        assertEquals(VipLevel.SILVER, VipLevel.GOLD.getLowerLevel());
        assertEquals(VipLevel.NONE, VipLevel.NONE.getLowerLevel());
    }
}
