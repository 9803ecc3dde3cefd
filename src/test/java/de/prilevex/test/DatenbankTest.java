/*
 * Sends the net export through a database server via Tools.main. One test loads the file and
 * unloads it back in a single call. The other tries a load with a wrong password. Connection
 * settings come from environment variables with fallbacks, and all tables go to the schema
 * datenbanktest. Each test rebuilds its input file and removes earlier outputs, so the file checks
 * can only pass for what the current run wrote.
 */
package de.prilevex.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;

import de.belritor.prilevex.Datenbestand;

/**
 * Datenbank-Übertragung über Tools.main: Datei nach PostgreSQL und SQLite und zurück. Braucht einen
 * PostgreSQL-Server (Einstellungen aus BELRITOR_DB_SERVER, …_DATENBANK, …_BENUTZER, …_PASSWORT).
 */
class DatenbankTest
{
	private static final String SERVER = umgebung("SERVER", "localhost");
	private static final String DATENBANK = umgebung("DATENBANK", "belritor");
	private static final String BENUTZER = umgebung("BENUTZER", "belritor");
	private static final String PASSWORT = umgebung("PASSWORT", "belritor");

	/**
	 * Reads BELRITOR_DB_ plus the name, for example BELRITOR_DB_SERVER, and uses the default when
	 * the variable is not set.
	 */
	private static String umgebung(String name, String vorgabe)
	{
		String wert = System.getenv("BELRITOR_DB_" + name);
		return (wert != null) ? wert : vorgabe;
	}

	/** Erzeugt die Netzdaten (eingebettete Schlüsseltabellen, Fläche) als neue Eingabedatei. */
	private static void eingabe(String datei) throws Exception
	{
		Versuch.beispiellauf();
		Files.copy(Path.of("exportNetzdaten.xml"), Path.of(datei), StandardCopyOption.REPLACE_EXISTING);
		// The .db and .sql outputs are named after the input file, for example netzdb.xml.db.
		for (String alt : new String[] { datei + ".db", datei + ".sql", "exportDatenbank.xml" })
		{
			Files.deleteIfExists(Path.of(alt));
		}
	}

	private static String[] argumente(String richtung, String passwort)
	{
		// Builds the same five options for one direction, so "load" gives -load_server,
		// -load_datenbank and so on. The password is passed in separately so a test can spoil it.
		return new String[] { "-" + richtung + "_server", SERVER, "-" + richtung + "_datenbank", DATENBANK, "-" + richtung + "_benutzer",
			BENUTZER, "-" + richtung + "_passwort", passwort, "-" + richtung + "_db_schema", "datenbanktest" };
	}

	private static String[] verbinde(String[] a, String[] b)
	{
		String[] alle = new String[a.length + b.length];
		System.arraycopy(a, 0, alle, 0, a.length);
		System.arraycopy(b, 0, alle, a.length, b.length);
		return alle;
	}

	@Test
	void ladenUndEntladen() throws Exception
	{
		eingabe("netzdb.xml");
		Tools.main(verbinde(verbinde(new String[] { "-load_datei", "netzdb.xml" }, argumente("load", PASSWORT)), argumente("unload", PASSWORT)));

		String log = Versuch.lies("test.log", "UTF-8");
		assertFalse(log.contains("Datenbankverbindung kann nicht geöffnet werden."), log);
		assertTrue(log.contains("Übertragung beendet."), log);
		// split with limit -1 keeps trailing empty parts, so the part count minus one is the exact
		// number of occurrences even when the log ends with the message. Two successful DB checks
		// are expected.
		assertEquals(2, log.split("Die fachliche Prüfung des DB-Datenbestandes war erfolgreich.", -1).length - 1, log);
		assertTrue(Files.exists(Path.of("netzdb.xml.db")) && Files.exists(Path.of("netzdb.xml.sql")));
		Datenbestand ein = Tools.liesBelritor("netzdb.xml", true);
		Datenbestand aus = Tools.liesBelritor("exportDatenbank.xml", true);
		assertNotNull(aus);
		assertEquals(ein.GibAnzahl(), aus.GibAnzahl());
		// Comparing the text after </Kopf> shows that every object and value survived the round
		// trip, not just the number of objects.
		assertEquals(Versuch.objekte("netzdb.xml"), Versuch.objekte("exportDatenbank.xml"));
	}

	@Test
	void falschesPasswort() throws Exception
	{
		eingabe("netzfalsch.xml");
		Tools.main(verbinde(new String[] { "-load_datei", "netzfalsch.xml" }, argumente("load", PASSWORT + "-falsch")));

		String log = Versuch.lies("test.log", "UTF-8");
		assertTrue(log.contains("Datenbankverbindung kann nicht geöffnet werden."), log);
		assertTrue(log.contains("Übertragung beendet."), log);
		// The connection fails, yet the run still ends normally and the .db file for the input
		// must exist.
		assertTrue(Files.exists(Path.of("netzfalsch.xml.db")));
	}
}
