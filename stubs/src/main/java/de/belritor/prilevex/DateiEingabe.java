// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.io.File;

/**
 * Eingabedatei für einen Eingabekonverter.
 */
public class DateiEingabe
{
	private final File datei;

	private DateiEingabe(File datei)
	{
		this.datei = datei;
	}

	/** Erzeugt die Eingabe aus der benannten Datei. */
	public static DateiEingabe Erzeuge(String name) throws Ausnahme
	{
		File datei = new File(name);
		if (!datei.isFile())
		{
			throw new Ausnahme("Datei " + name + " kann nicht gelesen werden.");
		}
		return new DateiEingabe(datei);
	}

	File GibDatei()
	{
		return datei;
	}

	/** Gibt die Eingabe frei. */
	public void Vernichte() throws Ausnahme
	{
	}
}
