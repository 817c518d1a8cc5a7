/*
 * d() calls a_5() on target.a_6 only when target.a_5() returns true, and otherwise does nothing.
 */
package app.tasks;

import b.b.b.a.a.c;
import b.b.b.a.a.k;

public final class DeferredTask extends c {
    public final k target;

    public DeferredTask(k target) {
        this.target = target;
    }

    @Override
    public void d() {
        if (target.a_5()) {
            target.a_6.a_5();
        }
    }
}
