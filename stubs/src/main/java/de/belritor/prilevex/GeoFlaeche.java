// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

/**
 * Fläche aus einem äußeren Ring und weiteren Ringen.
 */
public class GeoFlaeche extends Geometrie
{
	private final List<GeoLinie> ringe = new ArrayList<GeoLinie>();

	/** Erzeugt die Fläche mit ihrem äußeren Ring. */
	public static GeoFlaeche Erzeuge(GeoLinie aussen)
	{
		GeoFlaeche flaeche = new GeoFlaeche();
		flaeche.FuegeHinzu(aussen);
		return flaeche;
	}

	/** Fügt einen weiteren Ring hinzu. */
	public void FuegeHinzu(GeoLinie ring)
	{
		ringe.add(ring);
	}

	@Override
	public String toString()
	{
		return "FLAECHE(" + GeoLinie.Liste(ringe) + ")";
	}
}
