// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

/**
 * Kreisbogen durch drei Punkte in der gegebenen Reihenfolge.
 */
public class GeoKreisbogen extends Geometrie
{
	private final List<Geometrie> punkte;

	GeoKreisbogen(List<Geometrie> punkte)
	{
		this.punkte = new ArrayList<Geometrie>(punkte);
	}

	/** Erzeugt den Bogen aus einem AnyType, der eine Liste von genau drei Punkten hält. */
	public static GeoKreisbogen Erzeuge(AnyType punkte) throws Ausnahme
	{
		Object liste = punkte.Gib();
		if (!(liste instanceof GeoLinie) || !((GeoLinie)liste).IstPunktliste(3))
		{
			throw new Ausnahme("Ein Kreisbogen braucht genau drei Punkte.");
		}
		return new GeoKreisbogen(((GeoLinie)liste).elemente);
	}

	@Override
	public String toString()
	{
		return "BOGEN(" + GeoLinie.Liste(punkte) + ")";
	}
}
