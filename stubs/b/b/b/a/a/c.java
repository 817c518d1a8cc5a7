package b.b.b.a.a;

/**
 * Stand-in for a library's renamed internal base class, which no registry serves: a task whose
 * d() does its work.
 */
public abstract class c {

    public abstract void d();
}
