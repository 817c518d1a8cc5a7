package app.config;

/**
 * PlayerFragment reads this to pre-check the language dialog and updates it on each change.
 */
public class LanguageConfig {
	// id of the radio button checked in the language dialog
	public static int languageId = 2131099697;
}
