// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/**
 * Ausnahme der Bibliothek mit ihrem Meldungstext.
 */
public class Ausnahme extends Exception
{
	public Ausnahme(String meldungstext)
	{
		super(meldungstext);
	}

	/** Gibt den Meldungstext. */
	public String GibMeldungstext()
	{
		return getMessage();
	}
}
