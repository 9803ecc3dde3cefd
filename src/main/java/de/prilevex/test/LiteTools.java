/*
 * Loads an BELRITOR data file, writes two enumerations as SQL insert scripts, assigns a check
 * profile, validates the data against it and writes the result back to XML. main drives the whole
 * flow and shares settings with the library through the static Umgebung calls (concurrency, key
 * table embedding, message receivers). liesBelritor picks an input converter from the file
 * extension, accepts only BELRITOR data with a readable version, sets the local schema location for
 * XML and then loads. The Java logger is registered before the other library calls so their
 * messages reach it, and the finally block restores the previous receiver.
 */
package de.prilevex.test;

import de.belritor.prilevex.Aufzaehlung;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.CTEEingabeKonverter;
import de.belritor.prilevex.DateiAusgabe;
import de.belritor.prilevex.DateiEingabe;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.EingabeKonverter;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.PrilevexJava;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Protokollant;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.XMLAusgabeKonverter;
import de.belritor.prilevex.XMLEingabeKonverter;
import de.belritor.prilevex.eAufzaehlungen;
import de.belritor.prilevex.eBundesland;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eKodierung;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eModelleigenschaft;
import de.belritor.prilevex.eProtokollTyp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

/**
 * Beispiel-Programm, das den Einsprung in den PRILEVEX-Kern in Java demonstriert.
 *
 */
public class LiteTools {

    public static void main(String[] args) {
    	
    	String liFile = "E:/Entwicklung/Daten/EQUBAR/20210907-Probleme/KP_GenerischeTestdaten1.xml";
		String loFile = "E:/Entwicklung/Daten/EQUBAR/20210907-Probleme/KP_GenerischeTestdaten1-out.xml";

        // Declared outside the try block so that finally can still release whatever an exception
        // left behind.
        Datenbestand bestand = null;
        Protokollant protokoll = null;
        // Holds the receiver that was registered before, so that finally can put it back.
        Protokollant altesProtokoll = null;

        try {

        	// Abfrage des Pfads zum Ressourcenverzeichnis.
        	String resDir = (String)Umgebung.GibEinstellung(eEinstellung.pRessourcen);
        	System.out.println("Ressourcenverzeichnis: " + resDir);
        	System.out.println("Bibliotheks-Version:   " + PrilevexJava.Version);

        	// Aktivierung der Nebenläufigkeit mit mehreren Ausführungssträngen.
        	Umgebung.SetzeNebenlaeufigkeit(true);
        	
        	// Erzeugen des Haupt-Java-Protokollanten. 
        	protokoll = JavaProtokollant.erzeugeProtokoll(null, "test.log");
        	
        	// Registrierung des Java-Protokollanten für alle Meldungen.
        	altesProtokoll = Umgebung.Registriere(protokoll, eProtokollTyp.meldungen);

        	// Ausgabe der Enumerationen als SQL-Inserts.
    		schreibeEnumeration("srs.sql", "oks_meta.ekoordrefsys", eKoordRefSys.DE_DHDN_3GK2, eAufzaehlungen.tKoordRefSys);
        	// Each call creates or overwrites its file in the working directory, and an exception
        	// here skips loading entirely.
        	schreibeEnumeration("bula.sql", "oks_meta.ebundesland", eBundesland.BB, eAufzaehlungen.tBundesland);

        	// Laden des BELRITOR-Pruefdatenbestandes aus der XML-Datei.
           	bestand = liesBelritor(liFile, true);

        	// liesBelritor returns null for a missing file, an unknown extension, non-BELRITOR data,
        	// an invalid version or an Ausnahme, and in each case nothing more is done.
        	if(bestand != null) {

            	// Zuweisung eines Profils, das als Prüfsammlung verwendet werden soll.
        		Profil profil = Profil.Erzeuge("Kontrollpruefung Asphalt V1.5 (Stand: 17.03.2021)", Version.Erzeuge(2, 20, 0));

            	// Beispiel-Ausgabe der Namen aller Objektarten im Profil.
            	Enumerator penu = profil.GibObjektarten();
        		// GibObjekt reads the current element and Weiter advances it, so without Weiter
        		// the loop would never reach IstBeendet.
        		while(!penu.IstBeendet()) {
        			Objektart poa = (Objektart)penu.GibObjekt();
        			System.out.println(poa.GibName());
        			penu.Weiter();
        		}

            	// The profile must be assigned before IstGueltig so that the check runs against
            	// it.
            	bestand.SetzeProfil(profil);

            	// Prüfung des Datenbestandes auf fachliche (logische) Richtigkeit; Bool-Result
        		// signalisiert ob die Prüfung erfolgreich war.
        		boolean valid = bestand.IstGueltig(true, true);
        		// If the check fails, the profile is removed, and the same flag later turns off
        		// profile recognition in the output.
        		if(!valid) {
        			Umgebung.Melde(-1, "Die fachliche Prüfung des Prüfdatenbestandes ist fehlgeschlagen.",
        					eMeldTyp.warnung, eProtokollTyp.meldungen);
        			// Profilbezug auf NULL setzen
        			bestand.SetzeProfil(null);
        		} else {
        			Umgebung.Melde(-1, "Die fachliche Prüfung des Prüfdatenbestandes war erfolgreich.",
        					eMeldTyp.info, eProtokollTyp.meldungen);
        		}

            	// Überschreiben des Einbettungseinstellungs-Defaults.
        		Umgebung.SetzeEinstellung(eEinstellung.pSchluesseltabelleneinbettung,false);

            	// Entlade-Objekte für den "Output" erzeugen und den Datenbestand nach XML entladen.
          		DateiAusgabe aus = DateiAusgabe.Erzeuge(loFile);
        		aus.SetzeKodierung(eKodierung.UTF8);
        		XMLAusgabeKonverter ocv = XMLAusgabeKonverter.Erzeuge(aus);
        		ocv.SetzeZeichensatz("UTF8");
        		ocv.SetzeProfilerkennung(valid);
        		try {
        			ocv.Entlade(bestand);
        		} finally {
        			// The converter is released first, then the output it wrote to is closed and
        			// released, also when writing failed.
        			ocv.Vernichte();
        			aus.Schliesse();
        			aus.Vernichte();
        		}
        		
        		// Aufraeumen aller Daten im Datenbestand.
        		bestand.Vernichte();	
        		// Reset after the regular release so that finally does not release the data a
        		// second time.
        		bestand = null;
        	}

        } catch (Exception ex) {
        	// Errors are only printed, so main ends normally after the cleanup in finally.
        	System.out.println("Fehler im Programmablauf. " + ex.getMessage());
        	System.out.println(Arrays.toString(ex.getStackTrace()));
        } finally {
        	// A non-null value here means an exception struck before the regular release.
        	if (bestand != null) {
                try {
                	bestand.Vernichte();
                	bestand = null;
                } catch (Exception ex) {
                }
            }
        	// Errors during cleanup are swallowed so that the remaining steps still run.
        	if (protokoll != null) {
                try {
                	// Entfernung des Java-Protokollanten als Meldungsempfänger bei der
                	// Beendigung des Programms.
                	JavaProtokollant.entferneProtokoll();
                	// Zurückschreiben der alten Meldungs-Registrierung.
                	Umgebung.Registriere(altesProtokoll, eProtokollTyp.meldungen);
                	// The logger is released only after it has been unregistered and the old
                	// receiver has been restored.
                	protokoll.Vernichte();
                	protokoll = null;
                } catch (Exception ex) {
                }
            }
        }
    }


    /**
     * Returns the loaded data, or an empty Datenbestand for the detected version when doLoad is
     * false, and null on every failure; the caller owns the result and must release it with
     * Vernichte.
     */
    public static Datenbestand liesBelritor(String name, boolean doLoad) {
    	EingabeKonverter cv = null;
    	DateiEingabe inp = null;
    	XMLEingabeKonverter xcv = null;
    	Datenbestand bestand = null;
		String msg = "";
		
		try {
			File file = (name != null) ? (new File(name)) : null;
			
			if (name == null || file == null || !file.exists()) {
				msg = "Datei " + ((name != null) ? name : "<fehlt>") + " existiert nicht."; 
				System.out.println(msg);
				return null;
			}
			
			inp = DateiEingabe.Erzeuge(name);
			String format = "";
			
			// Format aus der Dateiendung bestimmen
			if (format.isEmpty()) {
				// The extension is compared case-insensitively, so "Daten.XML" gives XML, while
				// "daten.txt" prints a message and returns null.
				if (name.toLowerCase(Locale.GERMANY).endsWith(".cte")) {
					format = "CTE";
				} else if (name.toLowerCase(Locale.GERMANY).endsWith(".xml")) {
					format = "XML";
				} else {
					msg = "Datenformat für Datei " + name + " kann nicht bestimmt werden.";
					System.out.println(msg);
					inp.Vernichte();
					return null;	
				}
			}
			
			if ("CTE".equals(format)) {
				cv = CTEEingabeKonverter.Erzeuge(inp);
			} else {
				// xcv is set only for XML input, so the schema step further down is skipped for
				// CTE.
				xcv = XMLEingabeKonverter.Erzeuge(inp);
				cv = xcv;
			}
			
			Version vers = cv.GibVersion();
			
			if (vers == null) {
				System.out.println("Die BELRITOR-Version kann nicht bestimmt werden.");
				cv.Vernichte();
				inp.Vernichte();
				return null;
			}
			
			if (!"BELRITOR".equals(vers.GibFachdatenmodell().GibName())) {
				System.out.println("Es können nur BELRITOR-Daten verarbeitet werden.");
				cv.Vernichte();
				inp.Vernichte();
				return null;
			}
			
			String versText = vers.GibText();
			
			// A version text containing "?" is treated as having no usable version.
			if (versText.contains("?")) {
				System.out.println("In den Daten ist keine gültige BELRITOR-Version enthalten.");
				cv.Vernichte();
				inp.Vernichte();
				return null;
			}
			
			if (xcv != null) {
				// If the local schema file exists, the location becomes the namespace, a space,
				// then the path with spaces encoded, e.g. "C:/Mein Schema/a.xsd" gives
				// "C:/Mein%20Schema/a.xsd". Otherwise only a warning is printed and processing
				// continues.
				String locSchema = vers.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlLocalSchemaLocation, vers);
				
				if ((new File(locSchema)).exists()) {
					locSchema = vers.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlNamespace, vers)
							+ " " + locSchema.replace(" ", "%20");
					xcv.SetzeSchemaLocation(locSchema);
				} else {
					System.out.println("Achtung! Lokales Schema existiert nicht: " + locSchema);
				}
			}
			
			if (doLoad) {
				System.out.println("Lade Daten...");
				bestand = cv.Lade();
				System.out.println("Laden beendet. Anzahl geladener Objekte: " + bestand.GibAnzahl());
			} else {
				// The file content is not read here; only the detected version is used.
				bestand = Datenbestand.Erzeuge(vers);
			}
			
			// On success the converter and input are released and the data passes to the caller.
			cv.Vernichte();
			inp.Vernichte();
			return bestand;
		} catch (Ausnahme ex) {
			try {
				msg = ex.GibMeldungstext();
				System.out.println(msg);

				// Releases whatever was created before the Ausnahme; errors during that release
				// are only printed.
				if (bestand != null) {
					bestand.Vernichte();
				}

				if (cv != null) {
					cv.Vernichte();
				}

				if (inp != null) {
					inp.Vernichte();
				}
			} catch (Ausnahme inner) {
				System.out.println(inner.getMessage());
			}
			return null;
		}
    }

    /**
     * Schreibt SQL-Inserts für alle Codes einer Enumeration in eine Datei.
     * 
     * @param file   Name der SQL-Datei
     * @param table  Name der Datenbank-Tabelle mit Datenbankschemaname
     * @param eEnum  Enumeration
     * @param tTyp   Enumerationstyp: eAufzaehlungen.?
     * @throws Exception  Allgemeine Ausnahme
     */
    static void schreibeEnumeration( String file, String table, Aufzaehlung eEnum, eAufzaehlungen tTyp ) throws Exception {
		File fi = new File(file);
		// The file is overwritten and written in the platform default charset, because no charset
		// is given to OutputStreamWriter.
		BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fi)));
		// The passed value is used only to obtain the set of codes, and each code is then turned
		// into text through tTyp.
		try {
			Set<Integer> codes = eEnum.GibAlleCodes();
		
			for(int code : codes) {	
		        // INSERT INTO oks_meta.ebundesland(code, wert) VALUES(1,'Berlin');
				String text = Umgebung.GibTextZuWert(tTyp, code);
				// Hochkommata im SQL-Literal verdoppeln
				String wert = (text != null) ? text.replace("'", "''") : null;
				// For code 1 and text "A'B", this produces INSERT INTO table(code, wert)
				// VALUES(1,'A''B');, one statement per line.
				String stmt = "INSERT INTO " + table + "(code, wert)  VALUES(" + Integer.toString(code)
				 + ",'" + wert + "');";
			
				w.write(stmt);
				w.newLine();
			}
		
			// The buffer is flushed before close, so the last statements reach the file; close also
			// runs when a line fails.
			w.flush();
		} finally {
			w.close();
		}
    }


}
