// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.io.File;
import java.util.EnumMap;

/**
 * Gemeinsame Einstellungen und Meldungswege der Bibliothek.
 */
public class Umgebung
{
	private static final EnumMap<eEinstellung, Object> einstellungen = new EnumMap<eEinstellung, Object>(eEinstellung.class);
	private static final EnumMap<eProtokollTyp, Protokollant> empfaenger = new EnumMap<eProtokollTyp, Protokollant>(eProtokollTyp.class);
	private static final Protokollant konsole = new Protokollant();
	private static boolean nebenlaeufig = false;

	static
	{
		try
		{
			// Das Ressourcenverzeichnis liegt bei den übersetzten Klassen.
			File modell = new File(Umgebung.class.getResource("/prilevex/modell.txt").toURI());
			einstellungen.put(eEinstellung.pRessourcen, modell.getParentFile().getAbsolutePath());
		}
		catch (Exception ex)
		{
			throw new IllegalStateException("Ressourcenverzeichnis nicht gefunden", ex);
		}
		einstellungen.put(eEinstellung.pSchluesseltabelleneinbettung, true);
	}

	/** Gibt den Wert einer Einstellung. */
	public static Object GibEinstellung(eEinstellung einstellung)
	{
		return einstellungen.get(einstellung);
	}

	/** Setzt den Wert einer Einstellung. */
	public static void SetzeEinstellung(eEinstellung einstellung, Object wert)
	{
		einstellungen.put(einstellung, wert);
	}

	/** Gibt eine Datei im Ressourcenverzeichnis. */
	static File GibRessource(String name)
	{
		return new File((String)einstellungen.get(eEinstellung.pRessourcen), name);
	}

	/** Lässt die Prüfung über die Objekte parallel laufen. */
	public static void SetzeNebenlaeufigkeit(boolean ein)
	{
		nebenlaeufig = ein;
	}

	static boolean IstNebenlaeufig()
	{
		return nebenlaeufig;
	}

	/**
	 * Registriert den Empfänger für eine Meldungsart und gibt den bisherigen (null: Konsole).
	 */
	public static synchronized Protokollant Registriere(Protokollant protokollant, eProtokollTyp typ)
	{
		return (protokollant != null) ? empfaenger.put(typ, protokollant) : empfaenger.remove(typ);
	}

	/** Gibt eine Meldung an den registrierten Empfänger. */
	public static synchronized void Melde(int nr, String text, eMeldTyp meldTyp, eProtokollTyp protokollTyp)
	{
		empfaenger.getOrDefault(protokollTyp, konsole).Melde(nr, text, meldTyp);
	}

	/** Gibt den Text zum Code einer Aufzählung oder null. */
	public static String GibTextZuWert(eAufzaehlungen typ, int code)
	{
		for (Aufzaehlung wert : typ.werte)
		{
			if (wert.GibCode() == code)
			{
				return wert.GibText();
			}
		}
		return null;
	}
}
