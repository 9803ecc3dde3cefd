// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Liest einen Datenbestand aus einer SQLite-Datei, die SpatialiteAusgabeKonverter geschrieben hat.
 */
public class SpatialiteEingabeKonverter
{
	private final String datei;

	private SpatialiteEingabeKonverter(String datei)
	{
		this.datei = datei;
	}

	/** Erzeugt den Konverter; eine Ausnahme, wenn die Datei nicht existiert. */
	public static SpatialiteEingabeKonverter Erzeuge(String datei) throws Ausnahme
	{
		if (!new File(datei).isFile())
		{
			throw new Ausnahme("Die SQLite-Datei " + datei + " existiert nicht.");
		}
		return new SpatialiteEingabeKonverter(datei);
	}

	/** Lädt alle Objekte der Datei. */
	public Datenbestand Lade() throws Ausnahme
	{
		try (Connection verbindung = SpatialiteAusgabeKonverter.Oeffne(datei))
		{
			return new JdbcUebertragung(verbindung, null, null).Lies();
		}
		catch (SQLException ex)
		{
			throw new Ausnahme("SQLite-Datei " + datei + ": " + ex.getMessage());
		}
	}

	/** Gibt den Konverter frei. */
	public void Vernichte()
	{
	}
}
