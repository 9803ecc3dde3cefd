// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.util.List;

/**
 * Basis der Eingabekonverter, die einen Datenbestand aus einer Datei lesen.
 */
public abstract class EingabeKonverter
{
	final DateiEingabe eingabe;

	EingabeKonverter(DateiEingabe eingabe)
	{
		this.eingabe = eingabe;
	}

	/** Gibt die Version der Daten oder null, wenn die Datei keine nennt. */
	public abstract Version GibVersion() throws Ausnahme;

	/** Gibt die Werte einer Metadaten-Art im Kopf der Datei, leer, wenn sie keine hat. */
	public abstract List<String> GibMetadaten(eMetadaten art) throws Ausnahme;

	/** Lädt alle Objekte der Datei. */
	public abstract Datenbestand Lade() throws Ausnahme;

	/** Gibt den Konverter frei. */
	public void Vernichte() throws Ausnahme
	{
	}

	/** Gibt die Version, eine Ausnahme, wenn die Datei keine nennt. */
	Version GibVersionPflicht() throws Ausnahme
	{
		Version version = GibVersion();
		if (version == null)
		{
			throw new Ausnahme("Die Datei " + eingabe.GibDatei() + " nennt keine Version.");
		}
		return version;
	}

	/** Meldet das Ende des Ladens. */
	Datenbestand Geladen(Datenbestand bestand)
	{
		Umgebung.Melde(-1, bestand.GibAnzahl() + " Objekte aus " + eingabe.GibDatei() + " geladen.", eMeldTyp.info, eProtokollTyp.meldungen);
		return bestand;
	}
}
