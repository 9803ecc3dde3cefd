// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.time.DateTimeException;
import java.time.LocalDate;

/**
 * Kalenderdatum; Textform JJJJ-MM-TT.
 */
public class Datum
{
	private final LocalDate tag;

	private Datum(LocalDate tag)
	{
		this.tag = tag;
	}

	/** Erzeugt ein Datum. */
	public static Datum Erzeuge(int jahr, int monat, int tag) throws Ausnahme
	{
		try
		{
			return new Datum(LocalDate.of(jahr, monat, tag));
		}
		catch (DateTimeException ex)
		{
			throw new Ausnahme("Ungültiges Datum: " + ex.getMessage());
		}
	}

	static Datum Lies(String text)
	{
		return new Datum(LocalDate.parse(text));
	}

	@Override
	public String toString()
	{
		return tag.toString();
	}
}
