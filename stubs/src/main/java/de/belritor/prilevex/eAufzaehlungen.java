// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/** Die Aufzählungstypen mit ihren Werten. */
public enum eAufzaehlungen
{
	tKoordRefSys(eKoordRefSys.values()), tBundesland(eBundesland.values());

	final Aufzaehlung[] werte;

	eAufzaehlungen(Aufzaehlung[] werte)
	{
		this.werte = werte;
	}
}
