// Stand-in für den PRILEVEX-Kern (de.belritor.sql.util): kleine eigene Nachbildung, siehe README.
package de.belritor.sql.util;

import de.belritor.prilevex.JdbcUebertragung;

/**
 * Verbindung und Schema einer Übertragung; ohne Schema gilt "public".
 */
public class DbMetadaten
{
	private DbVerbindung verbindung = null;
	private String schema = "public";

	public void setVerbindung(DbVerbindung verbindung)
	{
		this.verbindung = verbindung;
	}

	public void setDbSchema(String schema)
	{
		this.schema = schema;
	}

	/** Gibt die Übertragung über die Verbindung in das Schema, ohne SQL-Protokoll. */
	JdbcUebertragung GibUebertragung()
	{
		return new JdbcUebertragung(verbindung.verbindung, schema, null);
	}
}
