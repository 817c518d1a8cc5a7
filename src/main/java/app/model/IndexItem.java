/*
 * Pairs a title with a position, which the constructor leaves at 0.
 */
package app.model;

public class IndexItem {
    public String title;
    public int position;

    public IndexItem(String title) {
        this.title = title;
    }
}
