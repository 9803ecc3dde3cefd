/*
 * Tests Tools: argument parsing, the example run that writes net and check data, building a
 * surface, loading files with identifier logging, a round trip through the XML writer, reading
 * only the header, and the ways liesBelritor refuses a file. Two tests start from
 * Versuch.beispiellauf and reread its export files. Several read the shared test.log afterwards.
 */
package de.prilevex.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.DateiAusgabe;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.XMLAusgabeKonverter;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eProtokollTyp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ToolsTest
{
	@Test
	void argumenteMitPraefixenUndFehlern() throws Exception
	{
		// Traced from the expected map: a lone value becomes datei. An option may be shortened and
		// its case ignored. A prefix shared by several options resolves to one of them, so -u
		// gives unload_server, -L load_server, -unload_p unload_port and -load_dat load_datenbank.
		// -unload_pa and the full -load_datei pick the others.
		assertEquals(Map.of("datei", "daten.xml", "unload_server", "a", "load_server", "b", "unload_port", "1",
			"unload_passwort", "c", "load_datenbank", "d", "load_datei", "e"), Tools.parseArguments(new String[] { "daten.xml",
				"-u", "a", "-L", "b", "-unload_p", "1", "-unload_pa", "c", "-load_dat", "d", "-load_datei", "e" }));
		assertEquals("Unbekannter Parameter: -x", assertThrows(Exception.class, () -> Tools.parseArguments(new String[] { "-x", "1" })).getMessage());
		// Each array breaks the list in a different way: -datei without a value, a value starting
		// with a dash, and two values without an option.
		for (String[] falsch : new String[][] { { "-datei" }, { "-datei", "-1" }, { "a", "b" } })
		{
			assertEquals("Ungültige Parameterliste.", assertThrows(Exception.class, () -> Tools.parseArguments(falsch)).getMessage());
		}
		// With no arguments, and with an unknown option after its error line, main prints its
		// Whoops... text instead of throwing.
		assertTrue(Versuch.ausgabe(() -> Tools.main(new String[0])).contains("Whoops..."));
		String aus = Versuch.ausgabe(() -> Tools.main(new String[] { "-x", "1" }));
		assertTrue(aus.contains("Fehler: Unbekannter Parameter: -x") && aus.contains("Whoops..."), aus);
	}

	@Test
	void beispieldatenGeprueftExportiertUndProtokolliert() throws Exception
	{
		// A missing input file still leads to both example exports, and the absent Whoops... text
		// shows the arguments were accepted.
		String aus = Versuch.beispiellauf();
		assertTrue(aus.contains("Datei fehlt.xml existiert nicht.") && !aus.contains("Whoops"), aus);
		String log = Versuch.lies("test.log", "UTF-8");
		assertTrue(log.contains("Die fachliche Prüfung des Netzdatenbestandes war erfolgreich."), log);
		assertTrue(log.contains("Die fachliche Prüfung des Prüfdatenbestandes war erfolgreich."), log);
		assertTrue(log.contains("51 Objekte nach exportPruefdaten.xml geschrieben."), log);
		// Der frühere Empfänger (die Konsole) ist wieder registriert.
		assertNull(Umgebung.Registriere(null, eProtokollTyp.meldungen));

		String netz = Versuch.lies("exportNetzdaten.xml", "ISO-8859-1");
		// The surface must be a FLAECHE with two LINIE rings, the first starting at a fixed point,
		// each with two BOGEN parts. [^()]* keeps each part inside one pair of brackets.
		assertTrue(netz.matches("(?s).*\"geo\">FLAECHE\\(LINIE\\(77864.2628453198 5136.14083051161, [^()]*BOGEN\\([^()]*\\), BOGEN\\([^()]*\\)\\), "
			+ "LINIE\\(BOGEN\\([^()]*\\), BOGEN\\([^()]*\\)\\)\\)</Attribut>.*"), netz);
		// With embedding on, the Strassenklasse value is written as a nested Objekt element o4. In
		// the check data below, Bruchart is written as the id o1.
		assertTrue(netz.matches("(?s).*<Attribut name=\"Strassenklasse\" typ=\"objekt\">\\s*<Objekt id=\"o4\" objektart=\"Strassenklasse\">.*"), netz);
		String pruef = Versuch.lies("exportPruefdaten.xml", "ISO-8859-1");
		assertTrue(pruef.contains("<Profil>Eignungsnachweis Asphalt V1.3 generisch Alles (Stand: 28.04.2020)</Profil>"), pruef);
		assertTrue(pruef.contains("<Attribut name=\"Bruchart\" typ=\"objekt\">o1</Attribut>"), pruef);
	}

	@Test
	void flaecheMitZweiRingen() throws Exception
	{
		Version version = Version.Erzeuge(2, 18);
		Fachobjekt flaeche = Datenbestand.Erzeuge(version).FuegeHinzu(Objektart.Gib("Verkehrsflaeche", version));
		assertSame(flaeche, Tools.erzeugeFlaeche(flaeche, "Flaeche"));
		String text = flaeche.Gib("Flaeche").Gib().toString();
		// split drops trailing empty parts, but the text ends with a bracket, so parts minus one
		// counts the occurrences: two rings and four arcs.
		assertEquals(2, text.split("LINIE\\(").length - 1, text);
		assertEquals(4, text.split("BOGEN\\(").length - 1, text);
		// A null object gives null instead of throwing.
		assertNull(Tools.erzeugeFlaeche(null, "Flaeche"));
	}

	@Test
	void dateiGeladenGeprueftMitKennungen() throws Exception
	{
		Versuch.beispiellauf();
		Files.copy(Path.of("exportPruefdaten.xml"), Path.of("pruef.xml"), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(Path.of("exportNetzdaten.xml"), Path.of("Netz.xml"), StandardCopyOption.REPLACE_EXISTING);
		Versuch.ausgabe(() -> Tools.main(new String[] { "pruef.xml" }));
		String log = Versuch.lies("test.log", "UTF-8");
		assertTrue(log.contains("Die fachliche Prüfung des Datenbestandes war erfolgreich."), log);
		// Each object kind is logged with the Kennung of its first object: 03 for Bruchart and 15
		// for Gesteinsart.
		assertTrue(log.contains("Bruchart: Kennung \"03\"") && log.contains("Gesteinsart: Kennung \"15\""), log);
		// Nur das erste Objekt einer Folge gleicher Objektart wird gemeldet.
		assertFalse(log.contains("Gesteinsart: Kennung \"25\""), log);
		// Der Name gilt, wie er geschrieben ist, auch mit Großbuchstaben.
		Files.deleteIfExists(Path.of("netz.xml"));
		String meldung = Versuch.ausgabe(() -> Tools.main(new String[] { "-datei", "Netz.xml" }));
		assertFalse(meldung.contains("existiert nicht"), meldung);
		assertTrue(Versuch.lies("test.log", "UTF-8").contains("Strassenklasse: Kennung \"B\""));

		// Beide Formen werden zu denselben Objekten und Werten gelesen.
		for (String name : new String[] { "pruef.xml", "Netz.xml" })
		{
			// Embedding is switched on only for Netz.xml, which came from the embedded export, so
			// each file is rewritten in the form it was read in. The setting stays on after the
			// loop.
			Umgebung.SetzeEinstellung(eEinstellung.pSchluesseltabelleneinbettung, name.equals("Netz.xml"));
			DateiAusgabe aus = DateiAusgabe.Erzeuge("wieder.xml");
			XMLAusgabeKonverter.Erzeuge(aus).Entlade(Tools.liesBelritor(name, true));
			aus.Schliesse();
			assertEquals(Versuch.objekte(name), Versuch.objekte("wieder.xml"));
		}
	}

	@Test
	void metadatenOhneLaden() throws Exception
	{
		Versuch.schreibe("meta.xml", "<Datenbestand fachdatenmodell=\"BELRITOR\" version=\"2.19.1\"><Kopf>"
			+ "<Metadaten art=\"originating_system\">System A</Metadaten><Metadaten art=\"organization\">Amt B</Metadaten>"
			+ "<Metadaten art=\"time_stamp\">2021-09-07T10:00:00</Metadaten></Kopf><Objekt id=\"d\" objektart=\"Dokument\"/></Datenbestand>");
		// A one-element array holds the result, because the lambda can only write into an
		// effectively final variable's contents.
		Datenbestand[] bestand = new Datenbestand[1];
		String aus = Versuch.ausgabe(() -> bestand[0] = Tools.liesBelritor("meta.xml", false));
		assertTrue(aus.contains("Metadaten   originating_system: System A") && aus.contains("Metadaten   organization: Amt B")
			&& aus.contains("Metadaten   time_stamp: 2021-09-07T10:00:00") && aus.contains("Metadaten ausgelesen..."), aus);
		// The file holds one Dokument, but with false only the header is read. The count is
		// therefore 0, while the version and the metadata are known.
		assertEquals(0, bestand[0].GibAnzahl());
		assertEquals("2.19.1", bestand[0].GibVersion().GibText());
	}

	@Test
	void liesBelritorLehntAb() throws Exception
	{
		Versuch.schreibe("daten.txt", "x");
		Versuch.schreibe("fremd.xml", "<Datenbestand fachdatenmodell=\"ANDERES\" version=\"2.19.1\"/>");
		Versuch.schreibe("alt.xml", "<Datenbestand fachdatenmodell=\"BELRITOR\" version=\"1.0.0\"/>");
		Versuch.schreibe("ohne.xml", "<Datenbestand fachdatenmodell=\"BELRITOR\"/>");
		Versuch.schreibe("falsch.xml", "<Datenbestand fachdatenmodell=\"BELRITOR\" version=\"2.19.1\"><Fremd/></Datenbestand>");
		// gibtsnicht.xml is never written, so it covers the missing-file case. Each other file
		// breaks one step: the extension, the data model, the version value, the version attribute
		// and the schema.
		Map<String, String> meldung = Map.of("gibtsnicht.xml", "Datei gibtsnicht.xml existiert nicht.",
			"daten.txt", "Datenformat für Datei daten.txt kann nicht bestimmt werden.",
			"fremd.xml", "Es können nur BELRITOR-Daten verarbeitet werden.",
			"alt.xml", "In den Daten ist keine gültige BELRITOR-Version enthalten.",
			"ohne.xml", "Die BELRITOR-Version kann nicht bestimmt werden.",
			"falsch.xml", "entspricht nicht dem Schema");
		for (Map.Entry<String, String> fall : meldung.entrySet())
		{
			// Every case must give null and print its message. assertNull runs inside ausgabe so
			// that the message is captured.
			String aus = Versuch.ausgabe(() -> assertNull(Tools.liesBelritor(fall.getKey(), true)));
			assertTrue(aus.contains(fall.getValue()), aus);
		}
	}
}
