/*
 * Tests LiteTools.main, which is called without arguments, reads the input path EIN and writes
 * AUS. Without input it only prints environment details and writes SQL scripts for two code
 * tables. With a check-data file it loads, checks and writes the data back. A missing mandatory
 * attribute makes that check fail.
 */
package de.prilevex.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.PrilevexJava;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.eEinstellung;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class LiteToolsTest
{
	private static final String EIN = "E:/Entwicklung/Daten/EQUBAR/20210907-Probleme/KP_GenerischeTestdaten1.xml";
	private static final String AUS = "E:/Entwicklung/Daten/EQUBAR/20210907-Probleme/KP_GenerischeTestdaten1-out.xml";
	/**
	 * Kept as its own constant so the failure case can cut exactly this attribute out of KP.
	 */
	private static final String ROHDICHTE = "<Attribut name=\"Rohdichte\" typ=\"double\">2.338</Attribut>";
	/** Kontrollprüfung der Version 2.20.0 mit eingebetteter Schlüsseltabelle. */
	private static final String KP = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<Datenbestand fachdatenmodell=\"BELRITOR\" version=\"2.20.0\">\n"
		+ "<Objekt id=\"k1\" objektart=\"Kontrollpruefung_Asphalt\"><Attribut name=\"Pruefnummer\" typ=\"string\">KP 7</Attribut>"
		+ "<Attribut name=\"Datum_Pruefung\" typ=\"datum\">2021-09-07</Attribut><Attribut name=\"Asphaltmischgut\" typ=\"objekt\">a1</Attribut></Objekt>\n"
		+ "<Objekt id=\"a1\" objektart=\"Asphaltmischgut\"><Attribut name=\"Asphaltmischgutart_Sorte\" typ=\"objekt\">"
		+ "<Objekt id=\"s1\" objektart=\"Asphaltmischgutart_Sorte\"><Attribut name=\"Kennung\" typ=\"string\">01</Attribut>"
		+ "<Attribut name=\"Langtext\" typ=\"string\">SMA 8 S – Splittmastix</Attribut></Objekt></Attribut>" + ROHDICHTE + "</Objekt>\n"
		+ "</Datenbestand>\n";

	@Test
	void ohneEingabeSkripteUndHinweis() throws Exception
	{
		// Removing the input makes main take the missing-file path, which still prints the
		// settings and writes both scripts.
		Files.deleteIfExists(Path.of(EIN));
		String aus = Versuch.ausgabe(() -> LiteTools.main(new String[0]));
		assertTrue(aus.contains("Ressourcenverzeichnis: " + Umgebung.GibEinstellung(eEinstellung.pRessourcen)), aus);
		assertTrue(aus.contains("Bibliotheks-Version:   " + PrilevexJava.Version), aus);
		assertTrue(aus.contains("Datei " + EIN + " existiert nicht."), aus);
		// The scripts must have exactly 16 and 6 lines, and only the first line of each is
		// compared in full.
		List<String> bula = Files.readAllLines(Path.of("bula.sql"), Charset.defaultCharset());
		assertEquals(16, bula.size());
		assertEquals("INSERT INTO oks_meta.ebundesland(code, wert)  VALUES(1,'Berlin');", bula.get(0));
		List<String> srs = Files.readAllLines(Path.of("srs.sql"), Charset.defaultCharset());
		assertEquals(6, srs.size());
		assertEquals("INSERT INTO oks_meta.ekoordrefsys(code, wert)  VALUES(25832,'ETRS89 / UTM Zone 32N');", srs.get(0));
	}

	@Test
	void pruefdatenGeprueftUndZurueckgeschrieben() throws Exception
	{
		Versuch.schreibe(EIN, KP);
		// With false only the header is read, so the version is known but no object is loaded.
		Datenbestand leer = LiteTools.liesBelritor(EIN, false);
		assertEquals(0, leer.GibAnzahl());
		assertEquals("2.20.0", leer.GibVersion().GibText());

		String aus = Versuch.ausgabe(() -> LiteTools.main(new String[0]));
		assertTrue(aus.contains("Kontrollpruefung_Asphalt") && aus.contains("Hohlraumgehalt"), aus);
		// The 3 objects are k1, a1 and s1. s1 sits inside the Asphaltmischgutart_Sorte attribute
		// of a1 and still counts as an object of its own.
		assertTrue(aus.contains("Laden beendet. Anzahl geladener Objekte: 3"), aus);
		assertTrue(Versuch.lies("test.log", "UTF-8").contains("Die fachliche Prüfung des Prüfdatenbestandes war erfolgreich."));
		String xml = Versuch.lies(AUS, "UTF-8");
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"") && xml.contains("SMA 8 S – Splittmastix"), xml);
		assertTrue(xml.contains("<Profil>Kontrollpruefung Asphalt V1.5 (Stand: 17.03.2021)</Profil>"), xml);
		// When written, the nested s1 becomes a plain reference by id, and the profile line
		// appears because the check succeeded.
		assertTrue(xml.contains("<Attribut name=\"Asphaltmischgutart_Sorte\" typ=\"objekt\">s1</Attribut>"), xml);

		// Fehlt ein Pflichtattribut, schlägt die Prüfung fehl und das Profil wird nicht genannt.
		Versuch.schreibe(EIN, KP.replace(ROHDICHTE, ""));
		Versuch.ausgabe(() -> LiteTools.main(new String[0]));
		String log = Versuch.lies("test.log", "UTF-8");
		assertTrue(log.contains("Pflichtattribut Rohdichte") && log.contains("Prüfdatenbestandes ist fehlgeschlagen."), log);
		// The first run left a Profil element in AUS, so this only passes if the failed run
		// rewrote the file.
		assertFalse(Versuch.lies(AUS, "UTF-8").contains("<Profil>"));
	}
}
