// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Überträgt einen Datenbestand über JDBC in drei einfache Tabellen und zurück, für SQLite wie für
 * PostgreSQL: datenbestand (fachdatenmodell, version), objekt (nr, id, objektart) und wert (nr,
 * objekt, attribut, typ, wert als Text; Verweise als Id). Die Spalte nr hält die Reihenfolge.
 */
public class JdbcUebertragung
{
	private static final String[] TABELLEN = {
		"datenbestand (fachdatenmodell TEXT NOT NULL, version TEXT NOT NULL)",
		"objekt (nr INTEGER NOT NULL, id TEXT PRIMARY KEY, objektart TEXT NOT NULL)",
		"wert (nr INTEGER NOT NULL, objekt TEXT NOT NULL, attribut TEXT NOT NULL, typ TEXT NOT NULL, wert TEXT NOT NULL)" };

	private final Connection verbindung;
	private final String schema;
	private final String praefix;
	private final DateiAusgabe protokoll;

	/**
	 * @param verbindung	offene Verbindung; sie bleibt offen
	 * @param schema		Schema der Tabellen, angelegt, wenn es fehlt; null: ohne Schema (SQLite)
	 * @param protokoll		erhält jede SQL-Anweisung des Schreibens mit ihren Werten; null: keins
	 */
	public JdbcUebertragung(Connection verbindung, String schema, DateiAusgabe protokoll)
	{
		this.verbindung = verbindung;
		this.schema = (schema != null) ? "\"" + schema.replace("\"", "\"\"") + "\"" : null;
		this.praefix = (schema != null) ? this.schema + "." : "";
		this.protokoll = protokoll;
	}

	/** Ersetzt den Inhalt der Tabellen durch den Datenbestand; legt fehlende Tabellen an. */
	public void Schreibe(Datenbestand bestand) throws Ausnahme
	{
		try
		{
			verbindung.setAutoCommit(false);
			if (schema != null)
			{
				fuehreAus("CREATE SCHEMA IF NOT EXISTS " + schema);
			}
			for (String tabelle : TABELLEN)
			{
				fuehreAus("CREATE TABLE IF NOT EXISTS " + praefix + tabelle);
			}
			for (String tabelle : new String[] { "wert", "objekt", "datenbestand" })
			{
				fuehreAus("DELETE FROM " + praefix + tabelle);
			}
			Version version = bestand.GibVersion();
			fuehreAus("INSERT INTO " + praefix + "datenbestand (fachdatenmodell, version) VALUES (?, ?)",
				version.GibFachdatenmodell().GibName(), version.GibNummer());
			int nr = 0;
			for (Fachobjekt objekt : bestand.GibObjekte())
			{
				fuehreAus("INSERT INTO " + praefix + "objekt (nr, id, objektart) VALUES (?, ?, ?)", ++nr, objekt.GibId(), objekt.GibObjektartname());
			}
			for (Fachobjekt objekt : bestand.GibObjekte())
			{
				for (Map.Entry<String, List<Object>> eintrag : objekt.GibWerte().entrySet())
				{
					for (Object wert : eintrag.getValue())
					{
						fuehreAus("INSERT INTO " + praefix + "wert (nr, objekt, attribut, typ, wert) VALUES (?, ?, ?, ?, ?)",
							++nr, objekt.GibId(), eintrag.getKey(), AnyType.Typname(wert), AnyType.Text(wert));
					}
				}
			}
			verbindung.commit();
			melde(bestand.GibAnzahl() + " Objekte nach " + ziel() + " übertragen.");
		}
		catch (SQLException ex)
		{
			throw new Ausnahme("Übertragung in die Datenbank fehlgeschlagen: " + ex.getMessage());
		}
		finally
		{
			try
			{
				// Nach einem Fehler verwerfen, nach commit wirkungslos.
				verbindung.rollback();
				verbindung.setAutoCommit(true);
			}
			catch (SQLException ex)
			{
				// Die Ursache eines Fehlers ist schon in der Ausnahme.
			}
		}
	}

	/** Liest den Datenbestand aus den Tabellen, mit denselben Ids und in derselben Reihenfolge. */
	public Datenbestand Lies() throws Ausnahme
	{
		try
		{
			List<String[]> zeilen = frage("SELECT fachdatenmodell, version FROM " + praefix + "datenbestand");
			if (zeilen.size() != 1)
			{
				throw new Ausnahme("Die Datenbank " + ziel() + " enthält keinen Datenbestand.");
			}
			Version version = new Version(Fachdatenmodell.Gib(zeilen.get(0)[0]), zeilen.get(0)[1]);
			Datenbestand bestand = Datenbestand.Erzeuge(version);
			for (String[] zeile : frage("SELECT id, objektart FROM " + praefix + "objekt ORDER BY nr"))
			{
				bestand.FuegeHinzu(Objektart.Gib(zeile[1], version), zeile[0]);
			}
			for (String[] zeile : frage("SELECT objekt, attribut, typ, wert FROM " + praefix + "wert ORDER BY nr"))
			{
				Fachobjekt objekt = bestand.GibObjekt(zeile[0]);
				Object wert = zeile[2].equals("objekt") ? bestand.GibObjekt(zeile[3]) : AnyType.Lies(zeile[2], zeile[3]);
				if (objekt == null || wert == null)
				{
					throw new Ausnahme("Wert " + zeile[1] + " von " + zeile[0] + " verweist auf ein fehlendes Objekt.");
				}
				objekt.SetzeWert(zeile[1], wert);
			}
			melde(bestand.GibAnzahl() + " Objekte aus " + ziel() + " gelesen.");
			return bestand;
		}
		catch (SQLException ex)
		{
			throw new Ausnahme("Lesen aus der Datenbank fehlgeschlagen: " + ex.getMessage());
		}
	}

	private void fuehreAus(String sql, Object... werte) throws SQLException, Ausnahme
	{
		if (protokoll != null)
		{
			protokoll.Schreibe(sql + ";" + (werte.length > 0 ? " -- " + Arrays.stream(werte)
				.map(w -> (w instanceof String) ? "'" + ((String)w).replace("'", "''") + "'" : w.toString())
				.collect(Collectors.joining(", ")) : ""));
		}
		try (PreparedStatement anweisung = verbindung.prepareStatement(sql))
		{
			for (int i = 0; i < werte.length; i++)
			{
				anweisung.setObject(i + 1, werte[i]);
			}
			anweisung.executeUpdate();
		}
	}

	private List<String[]> frage(String sql) throws SQLException
	{
		List<String[]> zeilen = new ArrayList<String[]>();
		try (PreparedStatement anweisung = verbindung.prepareStatement(sql); ResultSet ergebnis = anweisung.executeQuery())
		{
			while (ergebnis.next())
			{
				String[] zeile = new String[ergebnis.getMetaData().getColumnCount()];
				for (int i = 0; i < zeile.length; i++)
				{
					zeile[i] = ergebnis.getString(i + 1);
				}
				zeilen.add(zeile);
			}
		}
		return zeilen;
	}

	private String ziel() throws SQLException
	{
		return verbindung.getMetaData().getURL() + ((schema != null) ? " (Schema " + schema + ")" : "");
	}

	private static void melde(String text)
	{
		Umgebung.Melde(-1, text, eMeldTyp.info, eProtokollTyp.meldungen);
	}
}
