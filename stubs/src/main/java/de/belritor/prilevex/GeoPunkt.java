// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/**
 * Punkt-Geometrie.
 */
public class GeoPunkt extends Geometrie
{
	private final Koordinate koordinate;

	private GeoPunkt(Koordinate koordinate)
	{
		this.koordinate = koordinate;
	}

	/** Erzeugt einen Punkt an der Koordinate. */
	public static GeoPunkt Erzeuge(Koordinate koordinate)
	{
		return new GeoPunkt(koordinate);
	}

	/** Koordinate in der Textform, ohne Kennwort. */
	String GibKoordinatentext()
	{
		return koordinate.toString();
	}

	@Override
	public String toString()
	{
		return "PUNKT(" + koordinate + ")";
	}
}
