// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/** Metadaten im Kopf einer Datei. */
public enum eMetadaten
{
	originating_system, organization, time_stamp
}
