// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Schreibt einen Datenbestand in eine SQLite-Datei (ohne räumliche Erweiterung, Geometrie in
 * Textform); Tabellen wie JdbcUebertragung.
 */
public class SpatialiteAusgabeKonverter
{
	private final String datei;
	private DateiAusgabe protokoll = null;

	private SpatialiteAusgabeKonverter(String datei)
	{
		this.datei = datei;
	}

	/** Erzeugt den Konverter für die SQLite-Datei; sie wird beim Entladen angelegt. */
	public static SpatialiteAusgabeKonverter Erzeuge(String datei)
	{
		return new SpatialiteAusgabeKonverter(datei);
	}

	/** Setzt die geöffnete Ausgabe, die jede SQL-Anweisung mit ihren Werten erhält. */
	public void SetzeProtokoll(DateiAusgabe protokoll)
	{
		this.protokoll = protokoll;
	}

	/** Ersetzt den Inhalt der Datei durch den Datenbestand. */
	public void Entlade(Datenbestand bestand) throws Ausnahme
	{
		try (Connection verbindung = Oeffne(datei))
		{
			new JdbcUebertragung(verbindung, null, protokoll).Schreibe(bestand);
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

	/** Öffnet die SQLite-Datei, ohne DriverManager (der unter exec:java den Treiber nicht immer findet). */
	static Connection Oeffne(String datei) throws SQLException
	{
		return new org.sqlite.JDBC().connect("jdbc:sqlite:" + datei, new Properties());
	}
}
