// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/** Art der Meldungen, für die ein Protokollant registriert wird. */
public enum eProtokollTyp
{
	meldungen
}
