// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Fachobjekte einer Version in der Reihenfolge ihres Hinzufügens, mit optionalem Prüfprofil.
 */
public class Datenbestand
{
	private final Version version;
	private final List<Fachobjekt> objekte = new ArrayList<Fachobjekt>();
	private final HashMap<String, Fachobjekt> nachId = new HashMap<String, Fachobjekt>();
	private Profil profil = null;
	private int zaehler = 0;

	private Datenbestand(Version version)
	{
		this.version = version;
	}

	/** Erzeugt einen leeren Datenbestand der Version. */
	public static Datenbestand Erzeuge(Version version)
	{
		return new Datenbestand(version);
	}

	/** Fügt ein neues Objekt der Objektart hinzu. */
	public Fachobjekt FuegeHinzu(Objektart objektart)
	{
		return FuegeHinzu(objektart, null);
	}

	/** Fügt ein neues Objekt mit der gegebenen Id hinzu; null vergibt eine neue. */
	Fachobjekt FuegeHinzu(Objektart objektart, String id)
	{
		while (id == null || nachId.containsKey(id))
		{
			id = "o" + (++zaehler);
		}
		Fachobjekt objekt = new Fachobjekt(id, objektart);
		objekte.add(objekt);
		nachId.put(id, objekt);
		return objekt;
	}

	public int GibAnzahl()
	{
		return objekte.size();
	}

	public Version GibVersion()
	{
		return version;
	}

	/** Gibt die Namen der Objektarten im Bestand in der Reihenfolge ihres ersten Auftretens. */
	public List<String> GibObjektarten()
	{
		LinkedHashSet<String> namen = new LinkedHashSet<String>();
		for (Fachobjekt objekt : objekte)
		{
			namen.add(objekt.GibObjektartname());
		}
		return new ArrayList<String>(namen);
	}

	/** Durchläuft alle Objekte. */
	public Enumerator GibEnumerator()
	{
		return new Enumerator(objekte);
	}

	/** Durchläuft die Objekte der Objektarten des Filters. */
	public Enumerator GibEnumerator(Objektartfilter filter)
	{
		List<Fachobjekt> auswahl = new ArrayList<Fachobjekt>();
		for (Fachobjekt objekt : objekte)
		{
			if (filter.Enthaelt(objekt.GibObjektartname()))
			{
				auswahl.add(objekt);
			}
		}
		return new Enumerator(auswahl);
	}

	/** Setzt das Prüfprofil; null entfernt es. */
	public void SetzeProfil(Profil profil)
	{
		this.profil = profil;
	}

	Profil GibProfil()
	{
		return profil;
	}

	List<Fachobjekt> GibObjekte()
	{
		return objekte;
	}

	Fachobjekt GibObjekt(String id)
	{
		return nachId.get(id);
	}

	/**
	 * Prüft den Bestand fachlich; jeder Befund wird (mit melden) als Fehler gemeldet. Mit mitProfil
	 * wird auch gegen ein gesetztes Profil geprüft.
	 *
	 * @return	true, wenn es keinen Befund gibt
	 */
	public boolean IstGueltig(boolean melden, boolean mitProfil)
	{
		Profil pruefprofil = mitProfil ? profil : null;
		List<String> befunde = new ArrayList<String>();
		if (pruefprofil != null && !pruefprofil.GibVersion().equals(version))
		{
			befunde.add("Das Profil \"" + pruefprofil.GibName() + "\" gilt für Version " + pruefprofil.GibVersion().GibText()
				+ ", der Datenbestand hat Version " + version.GibText() + ".");
		}
		Stream<Fachobjekt> strom = Umgebung.IstNebenlaeufig() ? objekte.parallelStream() : objekte.stream();
		strom.map(objekt -> pruefe(objekt, pruefprofil)).forEachOrdered(befunde::addAll);
		if (melden)
		{
			for (String befund : befunde)
			{
				Umgebung.Melde(-1, befund, eMeldTyp.fehler, eProtokollTyp.meldungen);
			}
			Umgebung.Melde(-1, "Prüfung von " + objekte.size() + " Objekten beendet, Befunde: " + befunde.size(),
				eMeldTyp.info, eProtokollTyp.meldungen);
		}
		return befunde.isEmpty();
	}

	private List<String> pruefe(Fachobjekt objekt, Profil pruefprofil)
	{
		List<String> befunde = new ArrayList<String>();
		String wer = "Objekt " + objekt.GibId() + " (" + objekt.GibObjektartname() + ")";
		Objektart art = Objektart.Gib(objekt.GibObjektartname(), version);
		if (!art.IstKonfiguriert())
		{
			befunde.add(wer + ": Die Objektart ist in Version " + version.GibText() + " nicht konfiguriert.");
		}
		for (Map.Entry<String, List<Object>> eintrag : objekt.GibWerte().entrySet())
		{
			for (Object wert : eintrag.getValue())
			{
				if (wert instanceof Fachobjekt && nachId.get(((Fachobjekt)wert).GibId()) != wert)
				{
					befunde.add(wer + ": Das Attribut " + eintrag.getKey() + " verweist auf ein Objekt außerhalb des Datenbestandes.");
				}
			}
		}
		if (art.IstSchluesseltabelle() && !objekt.GibWerte().containsKey("Kennung"))
		{
			befunde.add(wer + ": Der Schlüsseltabelleneintrag hat keine Kennung.");
		}
		if (pruefprofil != null)
		{
			List<String> pflicht = pruefprofil.GibPflichtattribute(objekt.GibObjektartname());
			if (pflicht == null)
			{
				befunde.add(wer + ": Die Objektart ist im Profil nicht enthalten.");
			}
			for (String attribut : (pflicht != null) ? pflicht : new ArrayList<String>())
			{
				if (!objekt.GibWerte().containsKey(attribut))
				{
					befunde.add(wer + ": Das Pflichtattribut " + attribut + " ist nicht belegt.");
				}
			}
		}
		return befunde;
	}

	/** Gibt alle Objekte frei. */
	public void Vernichte()
	{
		objekte.clear();
		nachId.clear();
		profil = null;
	}
}
