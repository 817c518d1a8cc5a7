package app.data;

/**
 * Per-language entry read from the database; only label is declared here.
 */
public class TextEntry
{
	public String label;

}
