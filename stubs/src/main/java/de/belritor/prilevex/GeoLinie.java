// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

/**
 * Linie aus Punkten und Kreisbögen.
 */
public class GeoLinie extends Geometrie
{
	final List<Geometrie> elemente = new ArrayList<Geometrie>();

	/** Erzeugt eine leere Linie. */
	public static GeoLinie Erzeuge()
	{
		return new GeoLinie();
	}

	/** Erzeugt eine Linie mit dem Anfangspunkt. */
	public static GeoLinie Erzeuge(GeoPunkt punkt)
	{
		GeoLinie linie = new GeoLinie();
		linie.FuegeHinzu(punkt);
		return linie;
	}

	/** Hängt einen Punkt an. */
	public void FuegeHinzu(GeoPunkt punkt)
	{
		elemente.add(punkt);
	}

	/** Hängt den Punkt oder Kreisbogen an, den der AnyType hält. */
	public void FuegeHinzu(AnyType element) throws Ausnahme
	{
		Object wert = element.Gib();
		if (!(wert instanceof GeoPunkt) && !(wert instanceof GeoKreisbogen))
		{
			throw new Ausnahme("An eine Linie können nur Punkte und Kreisbögen angehängt werden.");
		}
		elemente.add((Geometrie)wert);
	}

	boolean IstPunktliste(int anzahl)
	{
		return elemente.size() == anzahl && elemente.stream().allMatch(e -> e instanceof GeoPunkt);
	}

	/** Elemente in der Textform, durch Komma getrennt; Punkte ohne Kennwort. */
	static String Liste(List<? extends Geometrie> elemente)
	{
		StringBuilder text = new StringBuilder();
		for (Geometrie element : elemente)
		{
			text.append(text.length() > 0 ? ", " : "");
			text.append((element instanceof GeoPunkt) ? ((GeoPunkt)element).GibKoordinatentext() : element.toString());
		}
		return text.toString();
	}

	@Override
	public String toString()
	{
		return "LINIE(" + Liste(elemente) + ")";
	}
}
