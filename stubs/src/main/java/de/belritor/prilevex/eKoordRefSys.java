// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/** Koordinatenreferenzsysteme; der Code ist die EPSG-Nummer. */
public enum eKoordRefSys implements Aufzaehlung
{
	DE_DHDN_3GK2(31466, "DHDN / 3-Grad-Gauß-Krüger Zone 2"), DE_DHDN_3GK3(31467, "DHDN / 3-Grad-Gauß-Krüger Zone 3"),
	DE_DHDN_3GK4(31468, "DHDN / 3-Grad-Gauß-Krüger Zone 4"), DE_DHDN_3GK5(31469, "DHDN / 3-Grad-Gauß-Krüger Zone 5"),
	ETRS89_UTM32(25832, "ETRS89 / UTM Zone 32N"), ETRS89_UTM33(25833, "ETRS89 / UTM Zone 33N");

	private final int code;
	private final String text;

	eKoordRefSys(int code, String text)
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
