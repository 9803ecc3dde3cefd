// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Liest die CTE-Form: UTF-8-Text, erste Zeile "Fachdatenmodell [Version]", dann je Zeile
 * "Metadaten art wert", "Objekt id objektart" oder "attribut typ wert" (objekt: Id), # Kommentar.
 */
public class CTEEingabeKonverter extends EingabeKonverter
{
	/** Je Eintrag: Zeilennummer und die drei Teile. */
	private List<String[]> eintraege;
	private String[] kopf;

	private CTEEingabeKonverter(DateiEingabe eingabe)
	{
		super(eingabe);
	}

	/** Erzeugt den Konverter für die Eingabe. */
	public static CTEEingabeKonverter Erzeuge(DateiEingabe eingabe)
	{
		return new CTEEingabeKonverter(eingabe);
	}

	private Ausnahme fehler(Object nr, String text)
	{
		return new Ausnahme("Datei " + eingabe.GibDatei() + ", Zeile " + nr + ": " + text);
	}

	/** Liest und zerlegt die Datei einmal. */
	private List<String[]> eintraege() throws Ausnahme
	{
		if (eintraege != null)
		{
			return eintraege;
		}
		List<String> zeilen;
		try
		{
			zeilen = Files.readAllLines(eingabe.GibDatei().toPath(), StandardCharsets.UTF_8);
		}
		catch (IOException ex)
		{
			throw new Ausnahme("Datei " + eingabe.GibDatei() + " ist kein lesbarer UTF-8-Text: " + ex);
		}
		kopf = (zeilen.isEmpty() ? "" : zeilen.get(0).replace("\uFEFF", "")).trim().split("\\s+");
		if (kopf[0].isEmpty() || kopf.length > 2 || kopf[0].matches("Objekt|Metadaten"))
		{
			throw fehler(1, "Erwartet wird \"Fachdatenmodell Version\".");
		}
		List<String[]> liste = new ArrayList<String[]>();
		for (int i = 1; i < zeilen.size(); i++)
		{
			String zeile = zeilen.get(i);
			if (zeile.isBlank() || zeile.startsWith("#"))
			{
				continue;
			}
			String[] t = zeile.split(" ", 3);
			if (t[0].equals("Objekt") && (t = zeile.trim().split("\\s+")).length != 3)
			{
				throw fehler(i + 1, "Erwartet wird \"Objekt Id Objektart\".");
			}
			if (t.length < 2 || t[0].isEmpty() || (t.length < 3 && t[0].equals("Metadaten")))
			{
				throw fehler(i + 1, "Erwartet wird \"Attribut Typ Wert\" oder \"Metadaten Art Wert\".");
			}
			liste.add(new String[] { String.valueOf(i + 1), t[0], t[1], (t.length > 2) ? t[2] : "" });
		}
		return eintraege = liste;
	}

	@Override
	public Version GibVersion() throws Ausnahme
	{
		eintraege();
		return (kopf.length < 2) ? null : new Version(Fachdatenmodell.Gib(kopf[0]), kopf[1]);
	}

	@Override
	public List<String> GibMetadaten(eMetadaten art) throws Ausnahme
	{
		List<String> werte = new ArrayList<String>();
		for (String[] e : eintraege())
		{
			if (e[1].equals("Metadaten") && e[2].equals(art.name()))
			{
				werte.add(e[3]);
			}
		}
		return werte;
	}

	@Override
	public Datenbestand Lade() throws Ausnahme
	{
		Version version = GibVersionPflicht();
		Datenbestand bestand = Datenbestand.Erzeuge(version);
		// Erst alle Objekte anlegen, dann die Werte, damit Verweise auch nach vorn gelten.
		for (String[] e : eintraege())
		{
			if (e[1].equals("Objekt"))
			{
				if (bestand.GibObjekt(e[2]) != null)
				{
					throw fehler(e[0], "Die Id " + e[2] + " ist doppelt.");
				}
				bestand.FuegeHinzu(Objektart.Gib(e[3], version), e[2]);
			}
		}
		Fachobjekt objekt = null;
		for (String[] e : eintraege())
		{
			if (e[1].equals("Objekt"))
			{
				objekt = bestand.GibObjekt(e[2]);
			}
			else if (!e[1].equals("Metadaten"))
			{
				if (objekt == null)
				{
					throw fehler(e[0], "Wert vor der ersten Objekt-Zeile.");
				}
				Object wert;
				try
				{
					wert = e[2].equals("objekt") ? bestand.GibObjekt(e[3].trim()) : AnyType.Lies(e[2], e[3]);
				}
				catch (Ausnahme ex)
				{
					throw fehler(e[0], ex.GibMeldungstext());
				}
				if (wert == null)
				{
					throw fehler(e[0], "Das Attribut " + e[1] + " verweist auf das unbekannte Objekt " + e[3] + ".");
				}
				objekt.SetzeWert(e[1], wert);
			}
		}
		return Geladen(bestand);
	}
}
