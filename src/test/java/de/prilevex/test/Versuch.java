package de.prilevex.test;

import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.eEinstellung;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Hilfen der Tests: Standardausgabe eines Laufs mitschneiden, Dateien im Arbeitsverzeichnis.
 */
final class Versuch
{
	/** Führt den Lauf aus und gibt, was er auf die Konsole schrieb. */
	static String ausgabe(Runnable lauf)
	{
		PrintStream alt = System.out;
		ByteArrayOutputStream puffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(puffer, true, StandardCharsets.UTF_8));
		try
		{
			lauf.run();
		}
		finally
		{
			System.setOut(alt);
		}
		return puffer.toString(StandardCharsets.UTF_8);
	}

	/** Lauf mit fehlender Datei: erzeugt exportNetzdaten.xml (eingebettet) und exportPruefdaten.xml. */
	static String beispiellauf()
	{
		Umgebung.SetzeEinstellung(eEinstellung.pSchluesseltabelleneinbettung, true);
		return ausgabe(() -> Tools.main(new String[] { "-datei", "fehlt.xml" }));
	}

	/** Die Objekte einer selbst geschriebenen XML-Datei als Text, ohne Kopf (Zeitstempel). */
	static String objekte(String datei) throws IOException
	{
		return lies(datei, "ISO-8859-1").replaceAll("(?s).*</Kopf>", "");
	}

	/** Liest eine Datei in der gegebenen Kodierung. */
	static String lies(String datei, String kodierung) throws IOException
	{
		return new String(Files.readAllBytes(Path.of(datei)), kodierung);
	}

	/** Schreibt eine Datei in UTF-8 und legt ihre Verzeichnisse an. */
	static void schreibe(String datei, String inhalt) throws IOException
	{
		Path pfad = Path.of(datei).toAbsolutePath();
		Files.createDirectories(pfad.getParent());
		Files.writeString(pfad, inhalt);
	}
}
