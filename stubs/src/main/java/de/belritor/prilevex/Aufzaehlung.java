// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.util.Set;
import java.util.TreeSet;

/**
 * Wert einer Aufzählung mit Code und Text.
 */
public interface Aufzaehlung
{
	/** Gibt den Code des Wertes. */
	int GibCode();

	/** Gibt den lesbaren Text des Wertes. */
	String GibText();

	/** Gibt die Codes aller Werte dieser Aufzählung, aufsteigend. */
	default Set<Integer> GibAlleCodes()
	{
		Set<Integer> codes = new TreeSet<Integer>();
		for (Aufzaehlung wert : getClass().getEnumConstants())
		{
			codes.add(wert.GibCode());
		}
		return codes;
	}
}
