// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/** Art einer Meldung. */
public enum eMeldTyp
{
	info, warnung, fehler
}
