package app.colorpicker;

/**
 * Read on every auto-scroll tick, so a change applies without restarting scrolling.
 */
public class ScrollConfig {

    // Speed control (pixels per step)
    public static double scrollStep = 2;
}
