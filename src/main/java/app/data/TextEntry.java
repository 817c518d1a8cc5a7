package app.data;

/**
 * Per-language entry read from the database; text holds the row's DESCRIPTION.
 */
public class TextEntry
{
	public String text;

}
