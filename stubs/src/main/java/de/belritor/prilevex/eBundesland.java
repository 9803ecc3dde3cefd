// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/** Bundesländer. */
public enum eBundesland implements Aufzaehlung
{
	BE(1, "Berlin"), BB(2, "Brandenburg"), BW(3, "Baden-Württemberg"), BY(4, "Bayern"), HB(5, "Bremen"),
	HE(6, "Hessen"), HH(7, "Hamburg"), MV(8, "Mecklenburg-Vorpommern"), NI(9, "Niedersachsen"),
	NW(10, "Nordrhein-Westfalen"), RP(11, "Rheinland-Pfalz"), SH(12, "Schleswig-Holstein"), SL(13, "Saarland"),
	SN(14, "Sachsen"), ST(15, "Sachsen-Anhalt"), TH(16, "Thüringen");

	private final int code;
	private final String text;

	eBundesland(int code, String text)
	{
		this.code = code;
		this.text = text;
	}

	public int GibCode()
	{
		return code;
	}

	public String GibText()
	{
		return text;
	}
}
