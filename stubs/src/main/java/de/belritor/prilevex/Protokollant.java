// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/**
 * Empfänger der Meldungen; schreibt selbst auf die Konsole. Unterklassen leiten die Meldungen um.
 */
public class Protokollant
{
	/** Nimmt eine Meldung entgegen. */
	public void Melde(int nr, String text, eMeldTyp meldTyp)
	{
		System.out.println(meldTyp + ": " + text);
	}

	/** Gibt den Protokollanten frei. */
	public void Vernichte()
	{
	}
}
