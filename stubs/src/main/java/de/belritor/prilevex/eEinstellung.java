// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/** Einstellungen der Umgebung. */
public enum eEinstellung
{
	pRessourcen, pSchluesseltabelleneinbettung
}
