// Stand-in für den PRILEVEX-Kern (de.belritor.sql.util): kleine eigene Nachbildung, siehe README.
package de.belritor.sql.util;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;

/**
 * Liest den Datenbestand aus der Datenbank der Metadaten. Die Parameter, die die Aufrufer als
 * null, false oder leer übergeben, wirken nicht.
 */
public class Db2Belritor
{
	private final DbMetadaten metadaten;
	private Datenbestand ergebnis = null;

	public Db2Belritor(DbMetadaten metadaten, Object protokoll, boolean option)
	{
		this.metadaten = metadaten;
	}

	/** Liest den Datenbestand; getErgebnis gibt ihn danach. */
	public void FuehreAus(Datenbestand bestand, String[] objektarten, Object option1, Object option2) throws Ausnahme
	{
		ergebnis = metadaten.GibUebertragung().Lies();
	}

	/** Gibt das Ergebnis: [0] ist der gelesene Datenbestand (null vor FuehreAus). */
	public Object[] getErgebnis()
	{
		return new Object[] { ergebnis };
	}
}
