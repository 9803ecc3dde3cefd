// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/**
 * Hält einen Wert: Zeichenkette, Ganzzahl, Gleitkommazahl, Wahrheitswert, Datum, Verweis auf ein
 * Fachobjekt, Geometrie oder eine Liste von Punkten (als Linie aus Punkten).
 */
public class AnyType
{
	private Object wert;

	AnyType(Object wert)
	{
		this.wert = wert;
	}

	public static AnyType Erzeuge(String wert)
	{
		return new AnyType(wert);
	}

	public static AnyType Erzeuge(int wert)
	{
		return new AnyType(wert);
	}

	public static AnyType Erzeuge(double wert)
	{
		return new AnyType(wert);
	}

	public static AnyType Erzeuge(Fachobjekt wert)
	{
		return new AnyType(wert);
	}

	public static AnyType Erzeuge(Datum wert)
	{
		return new AnyType(wert);
	}

	/** Erzeugt einen Punkt oder, mit liste true, eine Punktliste, die mit dem Punkt beginnt. */
	public static AnyType Erzeuge(GeoPunkt punkt, boolean liste)
	{
		return new AnyType(liste ? GeoLinie.Erzeuge(punkt) : punkt);
	}

	public void Setze(boolean wert)
	{
		this.wert = wert;
	}

	public void Setze(double wert)
	{
		this.wert = wert;
	}

	public void Setze(Fachobjekt wert)
	{
		this.wert = wert;
	}

	public void Setze(Geometrie wert)
	{
		this.wert = wert;
	}

	/** Hängt einen Punkt an die Punktliste an. */
	public void FuegeHinzu(GeoPunkt punkt) throws Ausnahme
	{
		if (!(wert instanceof GeoLinie))
		{
			throw new Ausnahme("Der Wert ist keine Punktliste.");
		}
		((GeoLinie)wert).FuegeHinzu(punkt);
	}

	public boolean IstUnbelegt()
	{
		return wert == null;
	}

	/** Gibt den Typ des Wertes oder null, wenn unbelegt. */
	public eTyp GibTyp()
	{
		return TypVon(wert);
	}

	/** Gibt den Wert. */
	public Object Gib()
	{
		return wert;
	}

	static eTyp TypVon(Object wert)
	{
		return (wert instanceof String) ? eTyp.stringType : (wert instanceof Integer) ? eTyp.intType
			: (wert instanceof Double) ? eTyp.doubleType : (wert instanceof Boolean) ? eTyp.boolType
			: (wert instanceof Datum) ? eTyp.datumType : (wert instanceof Fachobjekt) ? eTyp.objektType
			: (wert instanceof Geometrie) ? eTyp.geoType : null;
	}

	/** Typname in den Dateiformaten, z. B. "string" oder "objekt". */
	static String Typname(Object wert)
	{
		return TypVon(wert).name().replace("Type", "");
	}

	/** Textform eines Wertes; ein Verweis wird als Id des Objekts geschrieben. */
	static String Text(Object wert)
	{
		return (wert instanceof Fachobjekt) ? ((Fachobjekt)wert).GibId() : wert.toString();
	}

	/** Liest einen Wert aus Typname und Textform; nicht für Verweise. */
	static Object Lies(String typname, String text) throws Ausnahme
	{
		try
		{
			switch (eTyp.valueOf(typname + "Type"))
			{
				case stringType: return text;
				case intType: return Integer.valueOf(text.trim());
				case doubleType: return Double.valueOf(text.trim());
				case boolType: return Boolean.valueOf(text.trim());
				case datumType: return Datum.Lies(text.trim());
				case geoType: return Geometrie.Lies(text);
				default: break;
			}
		}
		catch (RuntimeException ex)
		{
			// Fällt unten in die Ausnahme.
		}
		throw new Ausnahme("Wert vom Typ " + typname + " kann nicht gelesen werden: " + text);
	}
}
