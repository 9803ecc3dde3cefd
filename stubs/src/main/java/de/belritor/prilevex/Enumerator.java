// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.util.List;

/**
 * Durchläuft eine Folge von Objekten.
 */
public class Enumerator
{
	private final List<?> liste;
	private int position = 0;

	Enumerator(List<?> liste)
	{
		this.liste = liste;
	}

	/** Sagt, ob alle Objekte durchlaufen sind. */
	public boolean IstBeendet()
	{
		return position >= liste.size();
	}

	/** Gibt das aktuelle Objekt. */
	public Object GibObjekt()
	{
		return liste.get(position);
	}

	/** Geht zum nächsten Objekt. */
	public void Weiter()
	{
		position++;
	}
}
