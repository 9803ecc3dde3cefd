// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

/**
 * Gemeinsame Basis der Geometrien. Alle Konverter nutzen dieselbe Textform, z. B.
 * "PUNKT(x y)", "BOGEN(x y, x y, x y)", "LINIE(x y, BOGEN(...), ...)", "FLAECHE(LINIE(...), ...)".
 */
public abstract class Geometrie
{
	/** Liest eine Geometrie aus ihrer Textform. */
	static Geometrie Lies(String text) throws Ausnahme
	{
		try
		{
			int auf = text.indexOf('(');
			String art = text.substring(0, auf).trim();
			List<String> teile = new ArrayList<String>();
			int tiefe = 0;
			int anfang = auf + 1;
			int ende = text.lastIndexOf(')');
			for (int i = anfang; i < ende; i++)
			{
				char c = text.charAt(i);
				tiefe += (c == '(') ? 1 : (c == ')') ? -1 : 0;
				if (c == ',' && tiefe == 0)
				{
					teile.add(text.substring(anfang, i).trim());
					anfang = i + 1;
				}
			}
			teile.add(text.substring(anfang, ende).trim());
			if (art.equals("FLAECHE"))
			{
				GeoFlaeche flaeche = GeoFlaeche.Erzeuge((GeoLinie)Lies(teile.get(0)));
				for (String ring : teile.subList(1, teile.size()))
				{
					flaeche.FuegeHinzu((GeoLinie)Lies(ring));
				}
				return flaeche;
			}
			GeoLinie linie = GeoLinie.Erzeuge();
			for (String teil : teile)
			{
				linie.elemente.add(teil.contains("(") ? Lies(teil) : punkt(teil));
			}
			if (art.equals("BOGEN") && teile.size() == 3)
			{
				return new GeoKreisbogen(linie.elemente);
			}
			if (art.equals("PUNKT") && teile.size() == 1)
			{
				return linie.elemente.get(0);
			}
			if (art.equals("LINIE"))
			{
				return linie;
			}
		}
		catch (RuntimeException ex)
		{
			// Fällt unten in die Ausnahme.
		}
		throw new Ausnahme("Geometrie kann nicht gelesen werden: " + text);
	}

	private static GeoPunkt punkt(String text)
	{
		String[] xy = text.trim().split("\\s+");
		if (xy.length != 2)
		{
			throw new IllegalArgumentException(text);
		}
		return GeoPunkt.Erzeuge(Koordinate.Erzeuge(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
	}

	/** Gibt eine unabhängige Kopie. */
	Geometrie Kopie() throws Ausnahme
	{
		return Lies(toString());
	}
}
