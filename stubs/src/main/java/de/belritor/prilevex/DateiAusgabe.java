// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Ausgabedatei; ohne SetzeKodierung wird ISO-8859-1 geschrieben.
 */
public class DateiAusgabe
{
	private final String name;
	private Charset zeichensatz = StandardCharsets.ISO_8859_1;
	private OutputStream strom = null;
	private Writer schreiber = null;

	private DateiAusgabe(String name)
	{
		this.name = name;
	}

	/** Erzeugt die Ausgabe in die benannte Datei. */
	public static DateiAusgabe Erzeuge(String name)
	{
		return new DateiAusgabe(name);
	}

	/** Setzt die Zeichenkodierung. */
	public void SetzeKodierung(eKodierung kodierung)
	{
		zeichensatz = kodierung.zeichensatz;
	}

	/** Öffnet (und leert) die Datei. */
	public void Oeffne() throws Ausnahme
	{
		try
		{
			if (strom == null)
			{
				strom = new BufferedOutputStream(new FileOutputStream(name));
			}
		}
		catch (IOException ex)
		{
			throw new Ausnahme("Datei " + name + " kann nicht geöffnet werden: " + ex.getMessage());
		}
	}

	/** Schreibt alles Gepufferte und schließt die Datei. */
	public void Schliesse() throws Ausnahme
	{
		try
		{
			if (schreiber != null)
			{
				schreiber.flush();
			}
			if (strom != null)
			{
				strom.close();
			}
		}
		catch (IOException ex)
		{
			throw new Ausnahme("Datei " + name + " kann nicht geschlossen werden: " + ex.getMessage());
		}
		finally
		{
			strom = null;
			schreiber = null;
		}
	}

	/** Gibt die Ausgabe frei und schließt eine noch offene Datei. */
	public void Vernichte() throws Ausnahme
	{
		Schliesse();
	}

	String GibName()
	{
		return name;
	}

	Charset GibZeichensatz()
	{
		return zeichensatz;
	}

	void SetzeZeichensatz(Charset zeichensatz)
	{
		this.zeichensatz = zeichensatz;
	}

	/** Gibt den Strom der geöffneten Datei; öffnet sie bei Bedarf. */
	OutputStream GibStrom() throws Ausnahme
	{
		Oeffne();
		return strom;
	}

	/** Schreibt eine Textzeile in der Kodierung der Ausgabe. */
	void Schreibe(String zeile) throws Ausnahme
	{
		try
		{
			if (schreiber == null)
			{
				schreiber = new OutputStreamWriter(GibStrom(), zeichensatz);
			}
			schreiber.write(zeile + System.lineSeparator());
		}
		catch (IOException ex)
		{
			throw new Ausnahme("Datei " + name + " kann nicht geschrieben werden: " + ex.getMessage());
		}
	}
}
