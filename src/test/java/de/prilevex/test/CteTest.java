/*
 * Tests CTE input through Tools: a file with a version loads, passes the check and logs an
 * identifier, while a header without a version is refused.
 */
package de.prilevex.test;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * CTE-Eingabe über Tools: Laden, Prüfen, Kennung protokollieren; Datei ohne Version.
 */
class CteTest
{
	@Test
	void cteDateiWirdGeladenUndGeprueft() throws Exception
	{
		// Der Verweis auf o1 steht vor dem Objekt o1.
		Versuch.schreibe("cte_strassen.cte", String.join("\n", "BELRITOR 2.18.0",
			"Metadaten organization Landesamt für Straßenbau",
			"Objekt o3 Strassenbezeichnung", "Strassenklasse objekt o1",
			"Objekt o1 Strassenklasse", "Kennung string B", "Langtext string Bundesstraße",
			"Objekt o2 Strassenklasse", "Kennung string L", "Langtext string Landesstraße", ""));
		// Expects 3 objects because the file has three Objekt lines, o3, o1 and o2; all other
		// lines carry values or metadata.
		Tools.main(new String[] { "-datei", "cte_strassen.cte" });
		String log = Versuch.lies("test.log", "UTF-8");
		assertTrue(log.contains("3 Objekte aus cte_strassen.cte geladen."), log);
		assertTrue(log.contains("Die fachliche Prüfung des Datenbestandes war erfolgreich."), log);
		// o1 comes before o2 in the file, so Strassenklasse is logged with the Kennung B of o1.
		assertTrue(log.contains("Strassenklasse: Kennung \"B\""), log);
	}

	@Test
	void cteDateiOhneVersionWirdAbgewiesen() throws Exception
	{
		Versuch.schreibe("cte_ohne.cte", "BELRITOR\nObjekt o1 Strassenklasse\nKennung string B\n");
		// The header names no version, so liesBelritor gives null instead of a store.
		assertNull(Tools.liesBelritor("cte_ohne.cte", true));
	}
}
