// Stand-in für den PRILEVEX-Kern (de.belritor.sql.util): kleine eigene Nachbildung, siehe README.
package de.belritor.sql.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;

/**
 * Die eine Verbindung zu einem PostgreSQL-Server; ein neues Öffnen schließt die vorige.
 */
public class DbVerbindung
{
	private static final DbVerbindung pg = new DbVerbindung();
	Connection verbindung = null;

	private DbVerbindung()
	{
	}

	/** Gibt die PostgreSQL-Verbindung. */
	public static DbVerbindung GibPGVerbindung()
	{
		return pg;
	}

	/** Öffnet die Verbindung; false mit einer Meldung, wenn das nicht gelingt. */
	public boolean PGOeffne(String server, String datenbank, int port, String benutzer, String passwort)
	{
		String url = "jdbc:postgresql://" + server + ":" + port + "/" + datenbank;
		Properties anmeldung = new Properties();
		anmeldung.setProperty("user", benutzer);
		anmeldung.setProperty("password", passwort);
		try
		{
			Schliesse();
			verbindung = new org.postgresql.Driver().connect(url, anmeldung);
			return true;
		}
		catch (SQLException | Ausnahme ex)
		{
			Umgebung.Melde(-1, "Keine Verbindung zu " + url + ": " + ex.getMessage(), eMeldTyp.warnung, eProtokollTyp.meldungen);
			return false;
		}
	}

	/** Setzt das Schema der Sitzung (search_path). */
	public void setSchema(String schema) throws Ausnahme
	{
		try
		{
			verbindung.setSchema(schema);
		}
		catch (SQLException ex)
		{
			throw new Ausnahme("Schema " + schema + " kann nicht gesetzt werden: " + ex.getMessage());
		}
	}

	/** Schließt die Verbindung, wenn sie offen ist. */
	public void Schliesse() throws Ausnahme
	{
		try
		{
			if (verbindung != null)
			{
				verbindung.close();
			}
		}
		catch (SQLException ex)
		{
			throw new Ausnahme("Die Verbindung kann nicht geschlossen werden: " + ex.getMessage());
		}
		finally
		{
			verbindung = null;
		}
	}
}
