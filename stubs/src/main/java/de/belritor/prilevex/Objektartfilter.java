// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Auswahl von Objektarten für einen Enumerator.
 */
public class Objektartfilter
{
	private final Set<String> namen = new HashSet<String>();

	/** Erzeugt einen Filter, der die gegebenen Objektarten durchlässt. */
	public static Objektartfilter Erzeuge(List<Objektart> objektarten)
	{
		Objektartfilter filter = new Objektartfilter();
		for (Objektart art : objektarten)
		{
			filter.namen.add(art.GibName());
		}
		return filter;
	}

	boolean Enthaelt(String objektart)
	{
		return namen.contains(objektart);
	}
}
