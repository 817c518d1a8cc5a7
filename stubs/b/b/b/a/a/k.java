package b.b.b.a.a;

import java.util.function.BooleanSupplier;

/**
 * Stand-in for a library's renamed internal class, which no registry serves: a target with a
 * condition, a_5(), and an action, a_6.
 */
public class k {

    public interface Action {
        void a_5();
    }

    public final BooleanSupplier condition;
    public final Action a_6;

    public k(BooleanSupplier condition, Action a_6) {
        this.condition = condition;
        this.a_6 = a_6;
    }

    public boolean a_5() {
        return condition.getAsBoolean();
    }
}
