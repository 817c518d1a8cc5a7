/*
 * Checks a DeferredTask built on a condition and an action. The action's counter stays at zero
 * while the condition is false and reaches one once the condition is true.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;

import b.b.b.a.a.k;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DeferredTaskTest {

    @Test
    public void runsTheTargetsActionOnlyWhileItsConditionHolds() {
        AtomicBoolean condition = new AtomicBoolean(false);
        AtomicInteger runs = new AtomicInteger();
        DeferredTask task = new DeferredTask(new k(condition::get, runs::incrementAndGet));
        task.d();
        assertEquals(0, runs.get());
        condition.set(true);
        task.d();
        assertEquals(1, runs.get());
    }
}
