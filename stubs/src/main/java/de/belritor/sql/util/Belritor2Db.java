// Stand-in für den PRILEVEX-Kern (de.belritor.sql.util): kleine eigene Nachbildung, siehe README.
package de.belritor.sql.util;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;

/**
 * Schreibt einen Datenbestand in die Datenbank der Metadaten; ersetzt, was das Schema hielt.
 * Die Parameter, die die Aufrufer als null, false oder leer übergeben, wirken nicht.
 */
public class Belritor2Db
{
	private final DbMetadaten metadaten;

	public Belritor2Db(DbMetadaten metadaten, Object protokoll, boolean option)
	{
		this.metadaten = metadaten;
	}

	/** Schreibt den Datenbestand. */
	public void FuehreAus(Datenbestand bestand, String[] objektarten, Object option1, Object option2) throws Ausnahme
	{
		metadaten.GibUebertragung().Schreibe(bestand);
	}
}
