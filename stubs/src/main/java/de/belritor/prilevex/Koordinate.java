// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/**
 * Koordinate aus Rechts- und Hochwert.
 */
public class Koordinate
{
	private final double x;
	private final double y;

	private Koordinate(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	/** Erzeugt eine Koordinate. */
	public static Koordinate Erzeuge(double x, double y)
	{
		return new Koordinate(x, y);
	}

	/** Textform "x y". */
	@Override
	public String toString()
	{
		return x + " " + y;
	}
}
