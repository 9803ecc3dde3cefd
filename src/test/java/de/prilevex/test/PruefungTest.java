/*
 * Checks single findings of IstGueltig. Each store is built in code and checked with a temporary
 * receiver that collects the error messages, which are then compared with the expected text. A
 * valid baseline comes first, then one store per defect. Each defect store gives exactly one
 * finding, except the profile-version case, where only the first finding is checked, and an
 * incomplete second document, which gives two.
 */
package de.prilevex.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Protokollant;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Die Befunde der fachlichen Prüfung, auf der die Prüfschritte der Programme beruhen.
 */
class PruefungTest
{
	private static final Version V2191 = Version.Erzeuge(2, 19, 1);
	/**
	 * A profile name that Profil.Erzeuge accepts for V2191.
	 */
	private static final String EIGNUNG = "Eignungsnachweis Asphalt V1.3 generisch Alles (Stand: 28.04.2020)";

	/** Prüft den Bestand und gibt die gemeldeten Fehler; ohne Fehler muss er gültig sein. */
	private static List<String> befunde(Datenbestand bestand)
	{
		List<String> fehler = new ArrayList<String>();
		// Registriere returns the receiver it replaces. That receiver is registered again after
		// the check, so later reports go where they went before.
		Protokollant alt = Umgebung.Registriere(new Protokollant()
		{
			@Override
			public void Melde(int nr, String text, eMeldTyp meldTyp)
			{
				if (meldTyp == eMeldTyp.fehler)
				{
					fehler.add(text);
				}
			}
		}, eProtokollTyp.meldungen);
		boolean gueltig = bestand.IstGueltig(true, true);
		Umgebung.Registriere(alt, eProtokollTyp.meldungen);
		// Every call asserts that validity and an empty error list agree. Warnings and notes are
		// not collected.
		assertEquals(fehler.isEmpty(), gueltig);
		return fehler;
	}

	/** Ein Dokument mit allen Pflichtattributen des Eignungsnachweis-Profils. */
	private static Datenbestand dokument(Version version) throws Ausnahme
	{
		Datenbestand bestand = Datenbestand.Erzeuge(version);
		Fachobjekt dok = bestand.FuegeHinzu(Objektart.Gib("Dokument", version));
		for (String attribut : new String[] { "URI", "Name", "MIME_Type" })
		{
			dok.Setze(attribut, AnyType.Erzeuge("x"));
		}
		return bestand;
	}

	private static void einzigerBefund(Datenbestand bestand, String teil)
	{
		List<String> fehler = befunde(bestand);
		// Passes only with exactly one error that contains the given text. The list is shown if
		// the assertion fails.
		assertTrue(fehler.size() == 1 && fehler.get(0).contains(teil), fehler.toString());
	}

	@Test
	void jederBefundMachtDenBestandUngueltig() throws Ausnahme
	{
		Datenbestand bestand = dokument(V2191);
		bestand.SetzeProfil(Profil.Erzeuge(EIGNUNG, V2191));
		assertEquals(List.of(), befunde(bestand));

		Version v218 = Version.Erzeuge(2, 18);
		Datenbestand alt = Datenbestand.Erzeuge(v218);
		alt.FuegeHinzu(Objektart.Gib("Eignungsnachweis_Asphalt", v218));
		// Objektart.Gib accepts this kind for 2.18, yet the check reports it as not configured in
		// that version.
		einzigerBefund(alt, "ist in Version 2.18.0 nicht konfiguriert");

		Datenbestand fremd = dokument(V2191);
		// The Firmenkonstrukt is added to a second, throwaway store, so AN_Bau points outside
		// fremd.
		fremd.FuegeHinzu(Objektart.Gib("Baumassnahme", V2191)).Setze("AN_Bau",
			AnyType.Erzeuge(Datenbestand.Erzeuge(V2191).FuegeHinzu(Objektart.Gib("Firmenkonstrukt", V2191))));
		einzigerBefund(fremd, "Attribut AN_Bau verweist auf ein Objekt außerhalb des Datenbestandes");

		Datenbestand ohneKennung = dokument(V2191);
		ohneKennung.FuegeHinzu(Objektart.Gib("Gesteinsart", V2191)).Setze("Langtext", AnyType.Erzeuge("Kalkstein"));
		einzigerBefund(ohneKennung, "hat keine Kennung");

		Datenbestand andereVersion = dokument(V2191);
		andereVersion.SetzeProfil(Profil.Erzeuge("Kontrollpruefung Asphalt V1.5 (Stand: 17.03.2021)", Version.Erzeuge(2, 20, 0)));
		// Only the first finding is checked here, not how many there are.
		assertTrue(befunde(andereVersion).get(0).contains("gilt für Version 2.20.0, der Datenbestand hat Version 2.19.1"));

		Datenbestand ausserhalb = dokument(V2191);
		ausserhalb.FuegeHinzu(Objektart.Gib("Strasse", V2191));
		ausserhalb.SetzeProfil(Profil.Erzeuge(EIGNUNG, V2191));
		einzigerBefund(ausserhalb, "(Strasse): Die Objektart ist im Profil nicht enthalten");

		Datenbestand unvollstaendig = dokument(V2191);
		// The second Dokument has only URI set and lacks Name and MIME_Type, which the profile
		// requires, giving 2 errors. The first Dokument from dokument is complete.
		unvollstaendig.FuegeHinzu(Objektart.Gib("Dokument", V2191)).Setze("URI", AnyType.Erzeuge("a.pdf"));
		unvollstaendig.SetzeProfil(Profil.Erzeuge(EIGNUNG, V2191));
		assertEquals(2, befunde(unvollstaendig).size());

		// An unknown profile name throws Ausnahme instead of giving a profile.
		assertThrows(Ausnahme.class, () -> Profil.Erzeuge("Unbekannt", V2191));
	}
}
