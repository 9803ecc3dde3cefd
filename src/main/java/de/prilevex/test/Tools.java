/*
 * Command-line test driver for the BELRITOR library. main turns "-key value" arguments into a map
 * and sends the message log to a file. It then runs fixed steps in order: read and check a file
 * and report key-table Kennungen, build and export sample network data, and build and export test
 * data under a profile. After that it can load a file into PostgreSQL and send it through a
 * SpatiaLite file and back, and it can read a PostgreSQL database out to XML. erzeugePruefdaten
 * fills a shared name-to-object map with key-table and company objects before the later builders
 * look up their references there. The finally block of main releases everything main holds and
 * registers the earlier logger again.
 */
package de.prilevex.test;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.CTEEingabeKonverter;
import de.belritor.prilevex.DateiAusgabe;
import de.belritor.prilevex.DateiEingabe;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Datum;
import de.belritor.prilevex.EingabeKonverter;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.GeoFlaeche;
import de.belritor.prilevex.GeoKreisbogen;
import de.belritor.prilevex.GeoLinie;
import de.belritor.prilevex.GeoPunkt;
import de.belritor.prilevex.Koordinate;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Objektartfilter;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Protokollant;
import de.belritor.prilevex.SpatialiteAusgabeKonverter;
import de.belritor.prilevex.SpatialiteEingabeKonverter;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.XMLAusgabeKonverter;
import de.belritor.prilevex.XMLEingabeKonverter;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eMetadaten;
import de.belritor.prilevex.eModelleigenschaft;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;
import de.belritor.sql.util.Db2Belritor;
import de.belritor.sql.util.DbMetadaten;
import de.belritor.sql.util.DbVerbindung;
import de.belritor.sql.util.Belritor2Db;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Has only static members and no instance state. Data passes between steps through the locals of
 * main, through the map handed to the builders, and through the settings stored in Umgebung.
 */
public class Tools
{
	/**
	 * Startmethode des Programms
	 * @param args	argumente
	 */
	public static void main(String[] args)
	{
		// These are declared outside the try so the finally block can release whatever is still
		// held when an exception ends the run.
		Datenbestand bestand = null;
		Protokollant protokoll = null;
		Protokollant altesProtokoll = null;
		DbVerbindung pgVerbindung = null;
		try
		{
			// Becomes true only after a non-empty parameter map has been fully processed. An empty
			// map, or a parse failure that leaves parms null, prints "Whoops..." instead.
			boolean ok = false;
			String resDir = (String)Umgebung.GibEinstellung(eEinstellung.pRessourcen);
			System.out.println("Ressourcenverzeichnis: " + resDir);

			// Nebenläufigkeit aktivieren
			Umgebung.SetzeNebenlaeufigkeit(true);
			
			// Protokoll auf Dateiausgabe umleiten
			protokoll = JavaProtokollant.erzeugeProtokoll(null, "test.log");
			// Registriere returns the logger registered until now. It is kept so the finally block
			// can put it back after the file logger is removed.
			altesProtokoll = Umgebung.Registriere(protokoll, eProtokollTyp.meldungen);

			// Interpretation der Kommandozeilenparameter
			HashMap<String,String> parms = null;
			try
			{
				// A parse error is only printed and leaves parms null. The whole processing block
				// is then skipped.
				parms = parseArguments(args);
			}
			catch (Exception ex)
			{
				System.out.println("Fehler: " + ex.getMessage());
			}

			// A run with no arguments gives an empty map, which also skips every step.
			if (parms != null && parms.size() > 0)
			{
				// Datei lesen
				// liesBelritor receives the name as given. A missing datei key stays null, which
				// liesBelritor reports as "<fehlt>" and answers with null.
				String arg = parms.get("datei");

				// doLoad true loads all objects rather than only the metadata.
				bestand = liesBelritor(arg, true);
				if (bestand != null)
				{
					// Daten sind geladen
					boolean valid = bestand.IstGueltig(true, true);
					if (!valid)
					{
						Umgebung.Melde(-1, "Die fachliche Prüfung des Datenbestandes ist fehlgeschlagen.", eMeldTyp.warnung, eProtokollTyp.meldungen);
					}
					else
					{
						Umgebung.Melde(-1, "Die fachliche Prüfung des Datenbestandes war erfolgreich.", eMeldTyp.info, eProtokollTyp.meldungen);
					}
					// When the data contain no key-table types, the unfiltered enumerator is used.
					// The IstSchluesseltabelle check inside the loop still skips objects of other
					// types.
					List<Objektart> keytableList = filtereKeytable(bestand);
					Objektartfilter oafilter = keytableList.isEmpty() ? null : Objektartfilter.Erzeuge(keytableList);
					Enumerator bsEnumer = (oafilter != null) ? bestand.GibEnumerator(oafilter) : bestand.GibEnumerator();
					// Holds the type name last reported. An object is reported only when its type
					// differs from that name, so a run of consecutive objects of one type gives
					// one message. A type that appears again after another type is reported again.
					String oaname = "";
					while (!bsEnumer.IstBeendet())
					{
						Fachobjekt fObj = (Fachobjekt)bsEnumer.GibObjekt();
						// The enumerator is advanced before the object is examined. A caught
						// Ausnahme below therefore cannot leave the loop on the same object.
						bsEnumer.Weiter();
						String n = fObj.GibObjektartname();
						if (!oaname.equals(n) && fObj.GibObjektart().IstSchluesseltabelle())
						{
							oaname = n;
							try
							{
								// An Ausnahme thrown here, for example for a type without this
								// attribute, is caught below and logged as info with the type
								// name.
								AnyType any = fObj.Gib("Kennung");
								// Only string and int values are formatted: strings in quotes,
								// ints as digits. A set value of another type is logged with an
								// empty Kennung.
								String kennung = "";
								if (!any.IstUnbelegt())
								{
									if (any.GibTyp().equals(eTyp.stringType))
									{
										kennung = "\"" + any.Gib() + "\"";
									}
									else if (any.GibTyp().equals(eTyp.intType))
									{
										int wert = (int)any.Gib();
										kennung = String.valueOf(wert);
									}
									Umgebung.Melde(-1, oaname + ": Kennung " + kennung, eMeldTyp.info, eProtokollTyp.meldungen);
								}
							}
							catch (Ausnahme ex)
							{
								String msg = ex.GibMeldungstext();
								Umgebung.Melde(-1, oaname + ": Fehler: " + msg, eMeldTyp.info, eProtokollTyp.meldungen);
							}
						}
					}
					// The reference is set to null after Vernichte so the finally block does not
					// release the same object a second time.
					bestand.Vernichte();
					bestand = null;
				}
				// Builds network data for version 2.18. null or an empty result skips validation
				// and export.
				bestand = erzeugeNetzdaten(2, 18);
				if (bestand != null && bestand.GibAnzahl() > 0)
				{
					boolean valid = bestand.IstGueltig(true, true);
					if (!valid)
					{
						Umgebung.Melde(-1, "Die fachliche Prüfung des Netzdatenbestandes ist fehlgeschlagen.", eMeldTyp.warnung, eProtokollTyp.meldungen);
					}
					else
					{
						Umgebung.Melde(-1, "Die fachliche Prüfung des Netzdatenbestandes war erfolgreich.", eMeldTyp.info, eProtokollTyp.meldungen);
					}
					// The converter is released before the output is closed and released. The file
					// exportNetzdaten.xml lands in the working directory.
					DateiAusgabe aus = DateiAusgabe.Erzeuge("exportNetzdaten.xml");
					XMLAusgabeKonverter ocv = XMLAusgabeKonverter.Erzeuge(aus);
					try
					{
						ocv.Entlade(bestand);
					}
					finally
					{
						ocv.Vernichte();
						aus.Schliesse();
						aus.Vernichte();
					}
					bestand.Vernichte();
					bestand = null;
				}
				else if (bestand != null)
				{
					// Ein leerer Netzdatenbestand wird ebenfalls freigegeben.
					bestand.Vernichte();
					bestand = null;
				}
				// Builds test data for version 2.19.1.
				bestand = erzeugePruefdaten(2, 19, 1);
				if (bestand != null && bestand.GibAnzahl() > 0)
				{
					// Profildefinition erzeugen und anwenden
					Profil profil = Profil.Erzeuge("Eignungsnachweis Asphalt V1.3 generisch Alles (Stand: 28.04.2020)", Version.Erzeuge(2, 19, 1));
					// The profile is set before IstGueltig so the check runs against it. If the
					// check fails, the profile is removed again below before export.
					bestand.SetzeProfil(profil);

					boolean valid = bestand.IstGueltig(true, true);
					if (!valid)
					{
						Umgebung.Melde(-1, "Die fachliche Prüfung des Prüfdatenbestandes ist fehlgeschlagen.", eMeldTyp.warnung, eProtokollTyp.meldungen);
						bestand.SetzeProfil(null);
					}
					else
					{
						Umgebung.Melde(-1, "Die fachliche Prüfung des Prüfdatenbestandes war erfolgreich.", eMeldTyp.info, eProtokollTyp.meldungen);
					}
					// This is a global setting that stays in force for later steps until the
					// database export sets it back to true.
					Umgebung.SetzeEinstellung(eEinstellung.pSchluesseltabelleneinbettung, false);
					DateiAusgabe aus = DateiAusgabe.Erzeuge("exportPruefdaten.xml");
					XMLAusgabeKonverter ocv = XMLAusgabeKonverter.Erzeuge(aus);
					// Profile marking in the XML follows the check result, so failed data are
					// written without it.
					ocv.SetzeProfilerkennung(valid);
					try
					{
						ocv.Entlade(bestand);
					}
					finally
					{
						ocv.Vernichte();
						aus.Schliesse();
						aus.Vernichte();
					}
					bestand.Vernichte();
					bestand = null;
				}

				/***
				 * Zu ladender Dateiname aus den Kommandozeilenparametern
				 */
				String ladeDatei = parms.get("load_datei");
				/***
				 * Server-Eintrag aus den Kommandozeilenparametern zum Übertragen von Daten in die Datenbank
				 */
				String server = parms.get("load_server");
				/***
				 * Datenbank-Eintrag aus den Kommandozeilenparametern zum Übertragen von Daten in die Datenbank
				 */
				String datenbank = parms.get("load_datenbank");
				/***
				 * Benutzername zum Übertragen von Daten in die Datenbank
				 */
				String benutzer = parms.get("load_benutzer");
				/***
				 * Passwort zum Übertragen von Daten in die Datenbank
				 */
				String passwort = parms.get("load_passwort");
				/***
				 * Auswahl Belritor-Datenbankschema aus den Kommandozeilenparametern zum Übertragen von Daten in die Datenbank
				 */
				String db_schema = parms.get("load_db_schema");
				/***
				 * Auswahl Portnummer aus den Kommandozeilenparametern zum Übertragen von Daten in die Datenbank
				 */
				String port = parms.get("load_port");
				// A database transfer needs the file, server, database, user and password all
				// non-empty. Schema and port are optional.
				if (ladeDatei != null && !ladeDatei.isEmpty()
					&& server != null && !server.isEmpty() && datenbank != null && !datenbank.isEmpty() && benutzer != null && !benutzer.isEmpty()
					&& passwort != null && !passwort.isEmpty())
				{
					// PostgreSQL Datenbank wird genutzt
					int portnummer = 5432; // Standardport von PostgreSQL
					// A port that cannot be parsed only logs a warning and keeps the default. For
					// example, "-load_port abc" results in 5432.
					try
					{
						if (port != null && !port.isEmpty())
						{
							portnummer = Integer.parseInt(port);
						}
					}
					catch (NumberFormatException ex)
					{
						Umgebung.Melde(-1, "Portnummer kann nicht interpretiert werden: " + port, eMeldTyp.warnung, eProtokollTyp.meldungen);
					}
					// Lade Datenbestand aus dem angebenen Eingabeformat
					bestand = liesBelritor(ladeDatei, true);
					if (bestand != null && bestand.GibAnzahl() > 0)
					{
						// A connection is fetched only when the file gave at least one object.
						// Otherwise pgVerbindung stays null and the database step below is
						// skipped.
						pgVerbindung = DbVerbindung.GibPGVerbindung();
					}
					else
					{
						Umgebung.Melde(-1, "Keine Daten für eine Übertragung geladen.", eMeldTyp.warnung, eProtokollTyp.meldungen);
					}

					// When PGOeffne reports failure, the reference is dropped to null so the
					// finally block does not try to close an unopened connection.
					if (pgVerbindung != null && pgVerbindung.PGOeffne(server, datenbank, portnummer, benutzer, passwort))
					{
						DbMetadaten metadata = new DbMetadaten();
						metadata.setVerbindung(pgVerbindung);
						// The schema goes to both the connection and the metadata so that both use
						// the same schema.
						if (db_schema != null && !db_schema.isEmpty())
						{
							pgVerbindung.setSchema(db_schema);
							metadata.setDbSchema(db_schema);
						}
						// Belritor2Db writes the loaded data through the open connection. The
						// connection stays open here and is closed before the unload step or in the
						// finally block.
						Belritor2Db odb = new Belritor2Db(metadata, null, false);
						odb.FuehreAus(bestand, new String[0], null, null);
					}
					else if (pgVerbindung != null)
					{
						Umgebung.Melde(-1, "Datenbankverbindung kann nicht geöffnet werden.", eMeldTyp.warnung, eProtokollTyp.meldungen);
						pgVerbindung = null;
					}
				}
				// Data loaded from load_datei reach this step even when the database transfer
				// failed or was never configured.
				if (bestand != null)
				{
					Umgebung.Melde(-1, "Übertrage Datenbestand in SQLite-Datei.", eMeldTyp.warnung, eProtokollTyp.meldungen);
					// Output names append to the load file name, for example daten.xml becomes
					// daten.xml.db and daten.xml.sql.
					SpatialiteAusgabeKonverter socv = SpatialiteAusgabeKonverter.Erzeuge(ladeDatei + ".db");
					DateiAusgabe sqlProtokoll = DateiAusgabe.Erzeuge(ladeDatei + ".sql");
					// The SQL log file is opened before it is given to the converter and closed
					// only after Entlade has written to it.
					sqlProtokoll.Oeffne();
					socv.SetzeProtokoll(sqlProtokoll);
					socv.Entlade(bestand);
					sqlProtokoll.Schliesse();
					sqlProtokoll.Vernichte();
					socv.Vernichte();
					Umgebung.Melde(-1, "Übertragung beendet.", eMeldTyp.warnung, eProtokollTyp.meldungen);

					// Bestand bereinigen
					bestand.Vernichte();
					bestand = null;

					Umgebung.Melde(-1, "Lies Datenbestand aus SQLite-Datei.", eMeldTyp.warnung, eProtokollTyp.meldungen);
					SpatialiteEingabeKonverter sicv = SpatialiteEingabeKonverter.Erzeuge(ladeDatei + ".db");
					// Lade may return null, which is reported as an empty result instead of being
					// validated.
					bestand = sicv.Lade();
					if (bestand != null)
					{
						Umgebung.Melde(-1, "Einlesen beendet, Prüfung ausführen.", eMeldTyp.warnung, eProtokollTyp.meldungen);
						boolean valid = bestand.IstGueltig(true, true);
						if (!valid)
						{
							Umgebung.Melde(-1, "Die fachliche Prüfung des DB-Datenbestandes ist fehlgeschlagen.", eMeldTyp.warnung, eProtokollTyp.meldungen);
						}
						else
						{
							Umgebung.Melde(-1, "Die fachliche Prüfung des DB-Datenbestandes war erfolgreich.", eMeldTyp.info, eProtokollTyp.meldungen);
						}
						// Bestand bereinigen
						bestand.Vernichte();
						bestand = null;
					}
					else
					{
						Umgebung.Melde(-1, "Einlesen beendet, Resultat ist leer.", eMeldTyp.warnung, eProtokollTyp.meldungen);
					}
					// The input converter is released on both branches, whatever Lade returned.
					sicv.Vernichte();
				}

				/***
				 * Werte für den Server-Eintrag aus den Kommandozeilenparametern zum erstellen von XML-Dateien verwenden
				 */
				server = parms.get("unload_server");
				/***
				 * Werte für den Datenbank-Eintrag aus den Kommandozeilenparametern zum erstellen von XML-Dateien verwenden
				 */
				datenbank = parms.get("unload_datenbank");
				/***
				 * Werte für den Benutzername zum erstellen von XML-Dateien verwenden
				 */
				benutzer = parms.get("unload_benutzer");
				/***
				 * Werte für das Passwort zum erstellen von XML-Dateien verwenden
				 */
				passwort = parms.get("unload_passwort");
				/***
				 * Werte für die Auswahl Belritor-Datenbankschema aus den Kommandozeilenparametern zum erstellen von XML-Dateien verwenden
				 */
				db_schema = parms.get("unload_db_schema");
				/***
				 * Werte für die Auswahl Portnummer aus den Kommandozeilenparametern zum Zugriff für die Datenbank verwenden
				 */
				port = parms.get("unload_port");

				// The unload step uses its own unload_ keys and runs independently of the load
				// step. Here the port has the same default and fallback.
				if (server != null && !server.isEmpty() && datenbank != null && !datenbank.isEmpty() && benutzer != null && !benutzer.isEmpty()
					&& passwort != null && !passwort.isEmpty())
				{
					// PostgreSQL Datenbank wird genutzt
					int portnummer = 5432; // Standardport von PostgreSQL
					try
					{
						if (port != null && !port.isEmpty())
						{
							portnummer = Integer.parseInt(port);
						}
					}
					catch (NumberFormatException ex)
					{
						Umgebung.Melde(-1, "Portnummer kann nicht interpretiert werden: " + port, eMeldTyp.warnung, eProtokollTyp.meldungen);
					}
					// Eine noch offene Verbindung des Ladens wird vorher geschlossen.
					if (pgVerbindung != null)
					{
						pgVerbindung.Schliesse();
					}
					pgVerbindung = DbVerbindung.GibPGVerbindung();
					// On failure the reference is set to null so the finally block skips closing
					// it.
					if (!pgVerbindung.PGOeffne(server, datenbank, portnummer, benutzer, passwort))
					{
						Umgebung.Melde(-1, "Datenbankverbindung kann nicht geöffnet werden.", eMeldTyp.warnung, eProtokollTyp.meldungen);
						pgVerbindung = null;
					}
					else
					{
						DbMetadaten metadata = new DbMetadaten();
						metadata.setVerbindung(pgVerbindung);
						if (db_schema != null && !db_schema.isEmpty())
						{
							pgVerbindung.setSchema(db_schema);
							metadata.setDbSchema(db_schema);
						}
						Db2Belritor dbo = new Db2Belritor(metadata, null, false);
						// A null data set makes Db2Belritor read from the database. The result is
						// then fetched through getErgebnis.
						dbo.FuehreAus(null, new String[0], null, null);
						Object[] resultat = dbo.getErgebnis();
						// Only a non-empty result whose first element is non-null is used. A first
						// element that is not a Datenbestand fails the cast, and bestand becomes
						// null.
						if (resultat != null && resultat.length > 0 && resultat[0] != null)
						{
							try
							{
								bestand = (Datenbestand)resultat[0];
							}
							catch (Exception ex)
							{
								bestand = null;
							}

							if (bestand != null)
							{
								boolean valid = bestand.IstGueltig(true, true);
								if (!valid)
								{
									Umgebung.Melde(-1, "Die fachliche Prüfung des DB-Datenbestandes ist fehlgeschlagen.", eMeldTyp.warnung, eProtokollTyp.meldungen);
								}
								else
								{
									Umgebung.Melde(-1, "Die fachliche Prüfung des DB-Datenbestandes war erfolgreich.", eMeldTyp.info, eProtokollTyp.meldungen);
								}
								// Reverses the false set before the test-data export, so this XML
								// export runs with pSchluesseltabelleneinbettung true.
								Umgebung.SetzeEinstellung(eEinstellung.pSchluesseltabelleneinbettung, true);

								// bestand is not released after this export. It remains set and is
								// released by the finally block.
								DateiAusgabe aus = DateiAusgabe.Erzeuge("exportDatenbank.xml");
								XMLAusgabeKonverter ocv = XMLAusgabeKonverter.Erzeuge(aus);
								try
								{
									ocv.Entlade(bestand);
								}
								finally
								{
									ocv.Vernichte();
									aus.Schliesse();
									aus.Vernichte();
								}
							}
						}
					}
				}

				// Reached only when no exception escaped any step. Failures that were only logged,
				// such as a failed validation or connection, still count as ok.
				ok = true;
			}

			if (!ok)
			{
				System.out.println("Whoops...");
			}
		}
		catch (Exception ex)
		{
			// Any exception ends the run here after printing its message and stack trace. The
			// finally block still releases what was acquired.
			System.out.println("Fehler im Programmablauf. " + ex.getMessage());
			System.out.println(Arrays.toString(ex.getStackTrace()));
		}
		finally
		{
			// Hier Ressourcen entsorgen, die direkt verwendet wurden
			if (pgVerbindung != null)
			{
				try
				{
					// Errors while closing are swallowed so the later cleanup of the data and the
					// logger still runs.
					pgVerbindung.Schliesse();
					pgVerbindung = null;
				}
				catch (Exception ex)
				{}
			}
			if (bestand != null)
			{
				try
				{
					bestand.Vernichte();
					bestand = null;
				}
				catch (Exception ex)
				{}
			}
			if (protokoll != null)
			{
				try
				{
					// The file logger is detached first, then the earlier logger is registered
					// again, and only then is the file logger destroyed. Messages are therefore
					// never sent to a destroyed logger.
					JavaProtokollant.entferneProtokoll();
					Umgebung.Registriere(altesProtokoll, eProtokollTyp.meldungen);
					protokoll.Vernichte();
					protokoll = null;
				}
				catch (Exception ex)
				{}
			}
		}
	}

	/**
	 * Parsen einer Parameterliste und Erzeugen einer Parameter-Map (Key->Value)
	 *
	 * @param args		Argumentenliste
	 * @return			Parameter-Map
	 * @throws Exception	Fehler bei Interpretation
	 */
	public static HashMap<String,String> parseArguments(String[] args) throws Exception
	{
		// Always returns a map, which is empty when args is null or has no elements.
		HashMap<String,String> res = new HashMap<String,String>();

		// A null array is treated like an empty one.
		int argc = (args != null) ? args.length : 0;
		if (argc > 0)
		{
			int pos = 0;
			while (pos < argc)
			{
				String flag = "";
				String val  = "";
				String next = args[pos];
				// A token starting with "-" is a key. The key text after the dash is lower-cased,
				// so "-DATEI" and "-datei" are the same key.
				if (next.startsWith("-"))
				{
					// Ein Parameter-Key darf abgekürzt werden (Präfix des vollständigen Keys)
					flag = next.substring(1).toLowerCase();
					// Every key must be followed by a value. A key as the last token makes the
					// whole list invalid.
					if (pos < argc - 1)
					{
						val = args[pos + 1];
						// A value starting with "-" is rejected, so a value such as a negative
						// number cannot be passed.
						if (val.startsWith("-"))
						{
							throw new Exception("Ungültige Parameterliste.");
						}
						// The key and its value are consumed together. Giving the same key twice
						// keeps the later value.
						pos += 2;
						// The key given is a prefix test against the full names in this fixed
						// order, and the first match wins. "-u" selects unload_server and "-l"
						// selects load_server. "-unload_p" selects unload_port, so "-unload_pa" is
						// needed for the password. "-load_date" still selects load_datenbank, so
						// "-load_datei" is needed for load_datei. A bare "-" gives an empty key,
						// which matches unload_server.
						if ("unload_server".startsWith(flag))
						{
							res.put("unload_server", val);
						}
						else if ("unload_datenbank".startsWith(flag))
						{
							res.put("unload_datenbank", val);
						}
						else if ("unload_port".startsWith(flag))
						{
							res.put("unload_port", val);
						}
						else if ("unload_benutzer".startsWith(flag))
						{
							res.put("unload_benutzer", val);
						}
						else if ("unload_passwort".startsWith(flag))
						{
							res.put("unload_passwort", val);
						}
						else if ("unload_db_schema".startsWith(flag))
						{
							res.put("unload_db_schema", val);
						}
						else if ("load_server".startsWith(flag))
						{
							res.put("load_server", val);
						}
						else if ("load_datenbank".startsWith(flag))
						{
							res.put("load_datenbank", val);
						}
						else if ("load_port".startsWith(flag))
						{
							res.put("load_port", val);
						}
						else if ("load_benutzer".startsWith(flag))
						{
							res.put("load_benutzer", val);
						}
						else if ("load_passwort".startsWith(flag))
						{
							res.put("load_passwort", val);
						}
						else if ("load_db_schema".startsWith(flag))
						{
							res.put("load_db_schema", val);
						}
						else if ("datei".startsWith(flag))
						{
							res.put("datei", val);
						}
						else if ("load_datei".startsWith(flag))
						{
							res.put("load_datei", val);
						}
						else
						{
							// Reported when the key is not a prefix of any known name, for example
							// "-x".
							throw new Exception("Unbekannter Parameter: " + next);
						}
					}
					else
					{
						throw new Exception("Ungültige Parameterliste.");
					}
				}
				else if (pos == 0)
				{
					// Spezialfall: wenn der erste Parameter nicht mit "-" beginnt,
					// wird dieser dem (impliziten) Key 'datei' zugewiesen
					flag = "datei";
					// Only the very first token may omit the key. "daten.xml -u host" puts
					// daten.xml under datei.
					val = args[pos];
					pos++;
					res.put(flag, val);
				}
				else
				{
					// Any later token without a dash that is not consumed as a value makes the
					// list invalid.
					throw new Exception("Ungültige Parameterliste.");
				}
			}
		}
		return res;
	}

	/**
	 * Lese BELRITOR-Datei (XML oder CTE).
	 *
	 * @param name	Dateiname der zu lesenden Datei
	 * @param doLoad	<b>true</b>: vollständiges Laden, falls <b>false</b> werden nur Metadaten ausgelesen
	 * @return	Objekt mit geladenen Daten oder <b>null</b>
	 */
	public static Datenbestand liesBelritor(String name, boolean doLoad)
	{
		DateiEingabe inp = null;
		XMLEingabeKonverter xcv = null;
		EingabeKonverter cv = null;
		Datenbestand bestand = null;
		try
		{
			// A null name and a nonexistent file both print a message and return null without
			// opening anything.
			File file = (name != null) ? new File(name) : null;
			if (name == null || file == null || !file.exists())
			{
				System.out.println("Datei " + ((name != null) ? name : "<fehlt>") + " existiert nicht.");
				return null;
			}

			inp = DateiEingabe.Erzeuge(name);
			String format = "";
			// format starts empty, so the file extension always decides the format.
			if (format.isEmpty())
			{
				// Automatische Erkennung anhand der Dateiendung
				if (name.toLowerCase(Locale.GERMANY).endsWith(".cte"))
				{
					// Extensions are compared in lower case with German locale rules, so both
					// ".CTE" and ".cte" select CTE.
					format = "CTE";
				}
				else if (name.toLowerCase(Locale.GERMANY).endsWith(".xml"))
				{
					format = "XML";
				}
				else
				{
					// A name with neither extension, for example daten.txt, gives a message and
					// null.
					System.out.println("Datenformat für Datei " + name + " kann nicht bestimmt werden.");
					inp.Vernichte();
					return null;
				}
			}

			if ("CTE".equals(format))
			{
				// Only the XML path keeps a separate reference in xcv. The schema step below uses
				// xcv != null to tell the two formats apart.
				cv = CTEEingabeKonverter.Erzeuge(inp);
			}
			else // wenn ein anderes Format gewünscht ist, wird XML genutzt
			{
				xcv = XMLEingabeKonverter.Erzeuge(inp);
				cv = xcv;
			}

			// Version bestimmen
			Version vers = cv.GibVersion();
			// A converter that cannot determine a version ends the read with null.
			if (vers == null)
			{
				System.out.println("Die BELRITOR-Version kann nicht bestimmt werden.");
				cv.Vernichte();
				inp.Vernichte();
				return null;
			}
			// Files of other data models are refused, even when their version is readable.
			if (!"BELRITOR".equals(vers.GibFachdatenmodell().GibName()))
			{
				System.out.println("Es können nur BELRITOR-Daten verarbeitet werden.");
				cv.Vernichte();
				inp.Vernichte();
				return null;
			}
			String versText = vers.GibText();
			// A version text containing "?" is treated as invalid. The builders further down use
			// the same check.
			if (versText.contains("?"))
			{
				System.out.println("In den Daten ist keine gültige BELRITOR-Version enthalten.");
				cv.Vernichte();
				inp.Vernichte();
				return null;
			}

			// Schema-Location nur bei Verwendung von XML setzen
			if (xcv != null)
			{
				// Lokales Schema ermitteln
				String locSchema =
					vers.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlLocalSchemaLocation, vers);
				// The schema location is set only when the local schema file exists. Its value is
				// the namespace, a space, and the path with spaces written as %20. For example,
				// "C:/My Schemas/a.xsd" becomes "<namespace> C:/My%20Schemas/a.xsd".
				if ((new File(locSchema)).exists())
				{
					// Leerzeichen im Pfad für die Schema-Location als %20 kodieren
					locSchema =
						vers.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlNamespace, vers) + " "
							+ locSchema.replace(" ", "%20");
					xcv.SetzeSchemaLocation(locSchema);
				}
				else
				{
					System.out.println("Achtung! Lokales Schema existiert nicht: " + locSchema);
				}
			}

			List<String> metadaten;
			// In metadata-only mode, three metadata keys are printed and collected. When a key has
			// several values, each later value overwrites the earlier one in the map.
			if (!doLoad)
			{
				// Nur Metadaten lesen
				HashMap<eMetadaten, String> metadata = new HashMap<eMetadaten, String>();
				metadaten = cv.GibMetadaten(eMetadaten.originating_system);
				for (String wert : metadaten)
				{
					System.out.println("Metadaten   originating_system: " + wert);
					metadata.put(eMetadaten.originating_system, wert);
				}
				metadaten = cv.GibMetadaten(eMetadaten.organization);
				for (String wert : metadaten)
				{
					System.out.println("Metadaten   organization: " + wert);
					metadata.put(eMetadaten.organization, wert);
				}
				metadaten = cv.GibMetadaten(eMetadaten.time_stamp);
				for (String wert : metadaten)
				{
					System.out.println("Metadaten   time_stamp: " + wert);
					metadata.put(eMetadaten.time_stamp, wert);
				}
				System.out.println("Metadaten ausgelesen...");
			}

			if (doLoad)
			{
				System.out.println("Lade Daten...");
				// The converter's Lade result is used for the object count directly.
				bestand = cv.Lade();
				System.out.println("Laden beendet. Anzahl geladener Objekte: " + bestand.GibAnzahl());
			}
			else
			{
				// Without loading, an empty data set carrying the file's version is returned, so
				// callers still learn the version.
				bestand = Datenbestand.Erzeuge(vers);
			}
			cv.Vernichte();
			inp.Vernichte();
			return bestand;
		}
		catch (Ausnahme ex)
		{
			// Cleanup on Ausnahme releases the data, the converter and the input in turn. A second
			// Ausnahme during cleanup is only printed, and null is returned either way.
			try
			{
				String msg = ex.GibMeldungstext();
				System.out.println(msg);

				// Datenbestand bereinigen
				if (bestand != null)
				{
					bestand.Vernichte();
				}
				if (cv != null)
				{
					cv.Vernichte();
				}
				if (inp != null)
				{
					inp.Vernichte();
				}
			}
			catch (Ausnahme inner)
			{
				System.out.println(inner.getMessage());
			}
			return null;
		}
	}

	/**
	 * Finde alle Objektarten im Bestand, die Schlüsseltabellen sind und liefere diese zurück.
	 *
	 * @param bestand	Datenbestand, der durchsucht wird
	 * @return	Liste der Objektarten, die Schlüsseltabellen sind
	 * @throws Ausnahme Laufzeitfehler
	 */
	private static List<Objektart> filtereKeytable(Datenbestand bestand) throws Ausnahme
	{
		// One Objektart is looked up per type name present in the data, using the data's own
		// version. The list is empty when none of them is a key table.
		List<Objektart> filtListe = new ArrayList<Objektart>();
		Version bestandVersion = bestand.GibVersion();
		for (String oaname : bestand.GibObjektarten())
		{
			Objektart objArt =  Objektart.Gib(oaname, bestandVersion);
			if (objArt.IstSchluesseltabelle()) {filtListe.add(objArt);}
		}
		return filtListe;
	}
	
	/**
	 * Hilfsfunktion zum Erzeugen einer GeoFlaeche mit mehr als einem Ring
	 *
	 * @param  fObj			Bezugs-Fachobjekt
	 * @param  attname		Attributname des Flächenattributs
	 * @return				Bezugs-Fachobjekt oder <b>null</b>
	 * @throws Exception	Laufzeitfehler
	 */
	public static Fachobjekt erzeugeFlaeche(Fachobjekt fObj, String attname) throws Exception
	{
		// A null object returns null at once. An Ausnahme during building is logged as an error
		// and also gives null, while other exceptions propagate.
		if (fObj == null) { return null;}
		try
		{
			// The outer ring starts as a line through six points. Two arcs follow, and the first
			// arc starts at the sixth point, which continues the ring from there.
			GeoLinie glin = GeoLinie.Erzeuge(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77864.2628453198, 5136.14083051161)));
			glin.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77919.1366366237, 5162.92484773350)));
			glin.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77980.3910995890, 5136.14083051161)));
			glin.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77989.3240474230, 5094.05166059151)));
			glin.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77945.9354651096, 5055.78878279304)));
			glin.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77901.2707484639, 5071.09393154417)));

			// Each arc is built from three points collected in one AnyType. Setze then replaces
			// that content with the GeoKreisbogen, so the same AnyType carries the arc into the
			// line.
			AnyType any = AnyType.Erzeuge(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77901.2707484639, 5071.09393154417)), true);
			any.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77851.5014944890, 5109.35681328973)));
			any.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77873.2466511960, 5086.14180404457)));
			GeoKreisbogen gkrs = GeoKreisbogen.Erzeuge(any);
			any.Setze(gkrs);
			glin.FuegeHinzu(any);
			any = AnyType.Erzeuge(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77851.5014944890, 5109.35681328973)), true);
			any.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77864.2628453198, 5136.14083051162)));
			any.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77850.2614593965, 5126.37973953213)));
			gkrs = GeoKreisbogen.Erzeuge(any);
			any.Setze(gkrs);
			glin.FuegeHinzu(any);
			// The area is created from the outer line before the inner ring is added as its second
			// ring.
			GeoFlaeche gfla = GeoFlaeche.Erzeuge(glin);

			// The inner ring is a new, empty line made of two three-point arcs only, added to the
			// area with FuegeHinzu.
			any = AnyType.Erzeuge(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77932.688863595, 5118.81678343132)), true);
			any.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77907.5274608010, 5118.81678343132)));
			any.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77920.1081621980, 5131.39748482836)));
			gkrs = GeoKreisbogen.Erzeuge(any);
			any.Setze(gkrs);
			glin = GeoLinie.Erzeuge();
			glin.FuegeHinzu(any);
			any = AnyType.Erzeuge(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77907.5274608010, 5118.81678343132)), true);
			any.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77932.6888635950, 5118.81678343132)));
			any.FuegeHinzu(GeoPunkt.Erzeuge(Koordinate.Erzeuge(77920.1081621980, 5106.23608203428)));
			gkrs = GeoKreisbogen.Erzeuge(any);
			any.Setze(gkrs);
			glin.FuegeHinzu(any);
			gfla.FuegeHinzu(glin);
			// The last AnyType is refilled with the whole area and assigned to the named attribute
			// of fObj.
			any.Setze(gfla);
			fObj.Setze(attname, any);
			return fObj;
		}
		catch (Ausnahme ex)
		{
			Umgebung.Melde(-1, "Fehler bei Objekterzeugung: " + ex.getMessage(), eMeldTyp.fehler,
				eProtokollTyp.meldungen);
		}
		return null;
	}
	
	/**
	 * Erzeugt und gibt einen Datenbestand mit einigen Netzdaten zurück.
	 *
	 * @param hv			Hauptversion der zu verwendenden BELRITOR Version
	 * @param uv			Unterversion der zu verwendenden BELRITOR Version
	 * @return				Datenbestand oder <b>null</b>
	 * @throws Exception	Laufzeitfehler
	 */
	private static Datenbestand erzeugeNetzdaten(int hv, int uv) throws Exception
	{
		Version vers = Version.Erzeuge(hv, uv);
		// A version that is not known shows "?" in its text. In that case the method logs an error
		// and returns null.
		if (vers.GibText().contains("?"))
		{
			Umgebung.Melde(-1, "Fehler bei Erzeugung einer Version", eMeldTyp.fehler, eProtokollTyp.meldungen);
			return null;
		}
		Datenbestand bestand = Datenbestand.Erzeuge(vers);
		
		Objektart vfOa = Objektart.Gib("Verkehrsflaeche", vers);
		// Objects are built only when Verkehrsflaeche is configured for this version. Otherwise an
		// empty data set is returned, and main skips it because GibAnzahl is 0.
		if (vfOa.IstKonfiguriert())
		{
			Fachobjekt vf = bestand.FuegeHinzu(vfOa);
			// The return value is ignored. A failed area only leaves the attribute unset.
			erzeugeFlaeche(vf, "Flaeche");
			
			Objektart strOa = Objektart.Gib("Strasse", vers);
			Fachobjekt str = bestand.FuegeHinzu(strOa);
			// One AnyType is reused for several references. Setze changes its content each time,
			// so each attribute assignment must follow directly after the value it should carry.
			AnyType any = AnyType.Erzeuge(str);
			
			// OWN ordneZu_Straße
			vf.Setze("zu_Strasse", any);
			
			Objektart strBezOa = Objektart.Gib("Strassenbezeichnung", vers);
			Fachobjekt strBez = bestand.FuegeHinzu(strBezOa);
			any.Setze(strBez);
			
			// IMP hat_Straßenbezeichnung
			str.Setze("hat_Strassenbezeichnung", any);

			// OWN Straßenklasse (Kennung B)
			Objektart strKlOa = Objektart.Gib("Strassenklasse", vers);
			Fachobjekt strKl = bestand.FuegeHinzu(strKlOa);
			strKl.Setze("Kennung", AnyType.Erzeuge("B"));
			strKl.Setze("Langtext", AnyType.Erzeuge("Bundesstraße"));
			any.Setze(strKl);
			
			// IMP Straßenklasse
			strBez.Setze("Strassenklasse", any);
			
			// NOP Straßennummer, Zusatzbuchstabe
			strBez.Setze("Strassennummer", AnyType.Erzeuge(42));
			strBez.Setze("Zusatzbuchstabe", AnyType.Erzeuge("n"));

			// Objekt für im zweiten Level (Importattribut)
			Objektart adesOa = Objektart.Gib("Art_der_Erfassung_sonst", vers);
			Fachobjekt ades = bestand.FuegeHinzu(adesOa);
			any.Setze(ades);
			str.Setze("Art_der_Erfassung_sonst", any);
			ades.Setze("Kennung", AnyType.Erzeuge("hab ich mir ausgedacht"));
			ades.Setze("Langtext", AnyType.Erzeuge("das hier auch"));
		}
		return bestand;
	}

	/**
	 * Erzeugt mit allen nötigen Stammdaten einen Bestand mit einem Eignungsnachweis
	 * Entspricht erzeugePruefdaten(hv, uv, 0)
	 *
	 * @param hv			Hauptversion der zu verwendenden BELRITOR Version
	 * @param uv			Unterversion der zu verwendenden BELRITOR Version
	 * @return				Datenbestand oder <b>null</b>
	 * @throws Exception	Laufzeitfehler
	 */
	private static Datenbestand erzeugePruefdaten(int hv, int uv) throws Exception
	{
		// Delegates with revision 0.
		return erzeugePruefdaten(hv, uv, 0);
	}

	/**
	 * Erzeugt mit allen nötigen Stammdaten einen Bestand mit einem Eignungsnachweis
	 *
	 * @param hv			Hauptversion der zu verwendenden BELRITOR Version
	 * @param uv			Unterversion der zu verwendenden BELRITOR Version
	 * @param r				Revisionsnummer der zu verwendenden BELRITOR Version
	 * @return				Datenbestand oder <b>null</b>
	 * @throws Exception	Laufzeitfehler
	 */
	private static Datenbestand erzeugePruefdaten(int hv, int uv, int r) throws Exception
	{
		// Same version check as erzeugeNetzdaten, here including the revision.
		Version vers = Version.Erzeuge(hv, uv, r);
		if (vers.GibText().contains("?"))
		{
			Umgebung.Melde(-1, "Fehler bei Erzeugung einer Version", eMeldTyp.fehler, eProtokollTyp.meldungen);
			return null;
		}
		Datenbestand bestand = Datenbestand.Erzeuge(vers);

		// Maps lookup names such as "Gesteinsart.15" or a company name to the created objects. It
		// is passed to every later builder.
		HashMap<String, Fachobjekt> mapObjekte = new HashMap<String, Fachobjekt>();

		// Key tables and companies must be created first, because the builders below only look
		// them up in the map.
		erzeugeAlleSchluesseltabellen(mapObjekte, bestand);
		erzeugeAlleFirmenkonstrukte(mapObjekte, bestand);

		// Baumaßnahme für den Eignungsnachweis
		Objektart bmOa = Objektart.Gib("Baumassnahme", vers);
		Fachobjekt bauMassn = bestand.FuegeHinzu(bmOa);
		bauMassn.Setze("Bezeichnung", AnyType.Erzeuge("B 107 OU Musterstadt"));
		// FuegeHinzu adds an entry to the attribute rather than replacing it, as Setze does.
		bauMassn.FuegeHinzu("AN_Bau", AnyType.Erzeuge(mapObjekte.get("Bau+Gut AG")));

		// Eignungsnachweis
		erzeugeEignungsnachweis(mapObjekte, bestand);

		return bestand;
	}

	/**
	 * Builds the Eignungsnachweis_Asphalt object with its Dokument, dates and company references
	 * from the map. It then hangs the mix, binder, aggregate and grain-size parts off the same
	 * object.
	 */
	private static void erzeugeEignungsnachweis(HashMap<String, Fachobjekt> mapObj, Datenbestand bestand) throws Exception
	{
		Objektart eigNachwOa = Objektart.Gib("Eignungsnachweis_Asphalt", bestand.GibVersion());
		Fachobjekt eigNachw = bestand.FuegeHinzu(eigNachwOa);

		Objektart dokOa = Objektart.Gib("Dokument", bestand.GibVersion());
		Fachobjekt dok = bestand.FuegeHinzu(dokOa);

		dok.Setze("URI", AnyType.Erzeuge("EN122321.pdf"));
		dok.Setze("Name", AnyType.Erzeuge("EN122321.pdf"));
		dok.Setze("MIME_Type", AnyType.Erzeuge("application/pdf"));
		// The document is created as its own object in the data and referenced through a new
		// AnyType.
		eigNachw.Setze("Eignungsnachweisdokument", AnyType.Erzeuge(dok));

		eigNachw.Setze("Erstpruefungsnummer", AnyType.Erzeuge("32.122321-25-19"));
		eigNachw.Setze("Datum_Erstpruefung", AnyType.Erzeuge(Datum.Erzeuge(2019, 3, 19)));
		eigNachw.Setze("Eignungsnachweisnummer", AnyType.Erzeuge("EN 122321"));
		eigNachw.Setze("Geliefert_nach_Regelwerk", AnyType.Erzeuge("DIN EN 13108-5, TL Asphalt-StB 07/13, TP Asphalt-StB"));
		eigNachw.Setze("Projektbezeichnung", AnyType.Erzeuge("Umbau zwischen A-Stadt und B-Dorf"));
		eigNachw.Setze("Datum_Eignungsnachweis", AnyType.Erzeuge(Datum.Erzeuge(2019, 3, 21)));
		eigNachw.Setze("Asphaltmischwerk", AnyType.Erzeuge(mapObj.get("Mischgut+Bitumen GmbH")));
		eigNachw.Setze("Einbaufirma", AnyType.Erzeuge(mapObj.get("Bau+Gut AG")));

		// Each child builder adds its objects to the data and links them to eigNachw. They rely on
		// key-table entries already placed in the map.
		erzeugeAsphaltmischgut(mapObj, bestand, eigNachw);
		erzeugeBindemittel(mapObj, bestand, eigNachw);
		erzeugeGesteinskoernungsgemisch(mapObj, bestand, eigNachw);
		erzeugeKorngroessenanteil(mapObj, bestand, eigNachw);
	}

	/**
	 * Builds the Asphaltmischgut with its additive, Marshallprobekoerper and Spaltzugfestigkeit
	 * objects. The lookup names used must exist in the map filled by
	 * erzeugeAlleSchluesseltabellen.
	 */
	private static void erzeugeAsphaltmischgut(HashMap<String, Fachobjekt> mapObj, Datenbestand bestand, Fachobjekt eigNachw) throws Exception
	{
		Objektart amOa = Objektart.Gib("Asphaltmischgut", bestand.GibVersion());
		Fachobjekt am = bestand.FuegeHinzu(amOa);
		eigNachw.Setze("Asphaltmischgut", AnyType.Erzeuge(am));

		AnyType any = AnyType.Erzeuge(mapObj.get("Asphaltmischgutart_Sorte.01"));
		am.Setze("Asphaltmischgutart_Sorte", any);
		// The AnyType that first held the key-table reference is reused for each following value.
		// Each Setze on am comes right after the new value is set.
		any.Setze(false);
		am.Setze("Asphaltgranulat_verwendet", any);
		any.Setze(2.338);
		am.Setze("Rohdichte", any);
		any.Setze(85.6);
		am.Setze("Hohlraumausfuellungsgrad", any);
		any.Setze(3.3);
		am.Setze("Spurrinnentiefe_proportional", any);
		any.Setze(1.4);
		am.Setze("Spurrinnentiefe_absolut", any);
		any.Setze(17.3);
		am.Setze("Bindemittelvolumen", any);
		any.Setze(1.3);
		am.Setze("Fueller_Bitumen_Verhaeltnis", any);

		Objektart zusOa = Objektart.Gib("Zusatz_Asphaltmischgut", bestand.GibVersion());
		Fachobjekt zusatz = bestand.FuegeHinzu(zusOa);
		zusatz.Setze("Produktbezeichnung", AnyType.Erzeuge("Toppo"));
		// any now holds the additive type reference. It is refilled again below for the specimen
		// and test values.
		any = AnyType.Erzeuge(mapObj.get("Art_Zusatz_Asphaltmischgut.02"));
		zusatz.Setze("Art", any);
		zusatz.Setze("Menge", AnyType.Erzeuge(0.3));
		zusatz.Setze("Hersteller", AnyType.Erzeuge(mapObj.get("Hersteller Zusatz Asphaltmischgut")));
		am.Setze("Zusatz", AnyType.Erzeuge(zusatz));

		Objektart mpOa = Objektart.Gib("Marshallprobekoerper", bestand.GibVersion());
		Fachobjekt mp = bestand.FuegeHinzu(mpOa);
		am.Setze("Marshallprobekoerper", AnyType.Erzeuge(mp));
		any.Setze(2.271);
		mp.Setze("Raumdichte", any);
		any.Setze(145.0);
		mp.Setze("Herstelltemperatur", any);
		Objektart hgOa = Objektart.Gib("Hohlraumgehalt", bestand.GibVersion());
		Fachobjekt hg = bestand.FuegeHinzu(hgOa);
		hg.Setze("Pruefwert", AnyType.Erzeuge(2.9));
		mp.Setze("Hohlraumgehalt", AnyType.Erzeuge(hg));

		Objektart szfOa = Objektart.Gib("Spaltzugfestigkeit", bestand.GibVersion());
		Fachobjekt szf = bestand.FuegeHinzu(szfOa);
		am.Setze("Spaltzugfestigkeit", AnyType.Erzeuge(szf));
		any.Setze(15.0);
		szf.Setze("Prueftemperatur", any);
		szf.Setze("Mittlere_Spaltzugfestigkeit", AnyType.Erzeuge(3.06));
		szf.Setze("Bruchart", AnyType.Erzeuge(mapObj.get("Bruchart.03")));
	}

	private static void erzeugeBindemittel(HashMap<String, Fachobjekt> mapObj, Datenbestand bestand, Fachobjekt eigNachw) throws Exception
	{
		Objektart bmOa = Objektart.Gib("Bindemittel", bestand.GibVersion());
		Fachobjekt bm = bestand.FuegeHinzu(bmOa);
		// any first links the binder to eigNachw and is later refilled with false for
		// Faden_gerissen.
		AnyType any = AnyType.Erzeuge(bm);
		eigNachw.Setze("Bindemittel", any);

		bm.Setze("Sorte_gem_Eignungsnachweis", AnyType.Erzeuge(mapObj.get("Bindemittelsorte_gem_Eignungsnachweis.08")));
		bm.Setze("Bindemittelablauf", AnyType.Erzeuge(0.1));

		Objektart epOa = Objektart.Gib("Erweichungspunkt_RuK", bestand.GibVersion());
		Fachobjekt ep = bestand.FuegeHinzu(epOa);
		ep.Setze("Pruefwert", AnyType.Erzeuge(63.0));
		bm.Setze("Erweichungspunkt_RuK", AnyType.Erzeuge(ep));

		Objektart bmgOa = Objektart.Gib("Bindemittelgehalt", bestand.GibVersion());
		Fachobjekt bmg = bestand.FuegeHinzu(bmgOa);
		bmg.Setze("Pruefwert", AnyType.Erzeuge(7.8));
		bm.Setze("Bindemittelgehalt", AnyType.Erzeuge(bmg));

		Objektart erOa = Objektart.Gib("Elastische_Rueckstellung", bestand.GibVersion());
		Fachobjekt er = bestand.FuegeHinzu(erOa);
		er.Setze("Pruefwert", AnyType.Erzeuge(55.0));
		er.Setze("Riss_Fadenlaenge", AnyType.Erzeuge(15.0));
		er.Setze("Soll_Unten", AnyType.Erzeuge(40.0));
		any.Setze(false);
		er.Setze("Faden_gerissen", any);
		bm.Setze("Elastische_Rueckstellung", AnyType.Erzeuge(er));
	}

	private static void erzeugeGesteinskoernungsgemisch(HashMap<String, Fachobjekt> mapObj, Datenbestand bestand, Fachobjekt eigNachw) throws Exception
	{
		Objektart ggOa = Objektart.Gib("Gesteinskoernungsgemisch", bestand.GibVersion());
		Fachobjekt gg = bestand.FuegeHinzu(ggOa);
		AnyType any = AnyType.Erzeuge(gg);
		eigNachw.Setze("Gesteinskoernungsgemisch", any);

		gg.Setze("Rohdichte_Gesteinskoernungsgemisch", AnyType.Erzeuge(2.624));
		// This value is passed as an int, unlike the decimal values around it.
		gg.Setze("Rechnerischer_PSV_Wert", AnyType.Erzeuge(55));

		// Füller 0/0,063
		erzeugeGesteinskoernung(mapObj, bestand, gg, 1.1, "Art_Lieferkoernung.01", "Gesteinsart.15", "Kleines Tal", "Füller GmbH+Co. KG");
		// Füller 0/0,125
		erzeugeGesteinskoernung(mapObj, bestand, gg, 8.9, "Art_Lieferkoernung.02", "Gesteinsart.15", "Großes Tal", "Füller GmbH+Co. KG");
		// Gemisch 0/2
		erzeugeGesteinskoernung(mapObj, bestand, gg, 20.0, "Art_Lieferkoernung.03", "Gesteinsart.25", "Lanhagen", "Baustoffhandel GmbH");
		// 2/5
		erzeugeGesteinskoernung(mapObj, bestand, gg, 10.0, "Art_Lieferkoernung.12", "Gesteinsart.25", "Lanhagen", "Baustoffhandel GmbH");
		// 5/8
		erzeugeGesteinskoernung(mapObj, bestand, gg, 60.0, "Art_Lieferkoernung.13", "Gesteinsart.25", "Lanhagen", "Baustoffhandel GmbH");
	}

	/**
	 * Adds one Gesteinskoernung to the mixture. The lookup names choose the key-table and company
	 * objects from the map, and the Anteil is autoboxed from the literal.
	 */
	private static void erzeugeGesteinskoernung(HashMap<String, Fachobjekt> mapObj, Datenbestand bestand, Fachobjekt gemisch, Double anteil,
		String artKoern, String artGest, String ort, String werk) throws Exception
	{
		Objektart kOa = Objektart.Gib("Gesteinskoernung", bestand.GibVersion());
		Fachobjekt koernung = bestand.FuegeHinzu(kOa);
		AnyType any = AnyType.Erzeuge(koernung);
		// FuegeHinzu appends to the mixture's Gesteinskoernung entries, so the five calls above
		// give five entries.
		gemisch.FuegeHinzu("Gesteinskoernung", any);

		koernung.Setze("Anteil", AnyType.Erzeuge(anteil));
		koernung.Setze("Lieferkoernung", AnyType.Erzeuge(mapObj.get(artKoern)));
		koernung.Setze("Gesteinsart_Ist", AnyType.Erzeuge(mapObj.get(artGest)));
		koernung.Setze("Gewinnungsort", AnyType.Erzeuge(ort));
		koernung.Setze("Lieferwerk", AnyType.Erzeuge(mapObj.get(werk)));
	}

	private static void erzeugeKorngroessenanteil(HashMap<String, Fachobjekt> mapObj, Datenbestand bestand, Fachobjekt eigNachw) throws Exception
	{
		erzeugeKorngroesse(mapObj, bestand, eigNachw, "Kornanteil.01",  9.8, 12.0,  8.0); // Füller < 0,063
		erzeugeKorngroesse(mapObj, bestand, eigNachw, "Kornanteil.03", 18.2, null,  null); // Feingk 0,063/2
		erzeugeKorngroesse(mapObj, bestand, eigNachw, "Kornanteil.04", 72.0, null,  null); // Grobkornanteil gGk > 2
		erzeugeKorngroesse(mapObj, bestand, eigNachw, "Kornanteil.06", 55.8, null,  null); // Grobkornanteil gGk > 5,6
		erzeugeKorngroesse(mapObj, bestand, eigNachw, "Kornanteil.08",  5.9, null,  null); // Grobkornanteil gGk > 8
		erzeugeKorngroesse(mapObj, bestand, eigNachw, "Kornanteil.14",  5.9, null,  null); // Grobkornanteil inkl. Überkorn
	}

	/**
	 * Adds one Korngroesse to eigNachw. Soll_Oben and Soll_Unten are set only when non-null, so
	 * the calls with null leave them unset.
	 */
	private static void erzeugeKorngroesse(HashMap<String, Fachobjekt> mapObj, Datenbestand bestand, Fachobjekt eigNachw,
		String kornanteil, Double pruefw, Double soll_O, Double soll_U) throws Exception
	{
		Objektart kgOa = Objektart.Gib("Korngroesse", bestand.GibVersion());
		Fachobjekt kg = bestand.FuegeHinzu(kgOa);
		AnyType any = AnyType.Erzeuge(kg);
		// Mehrfachbeziehung
		eigNachw.FuegeHinzu("Korngroessenanteil", any);

		// kornanteil is the lookup name of the Kornanteil key-table object in the map.
		kg.Setze("Kornanteil", AnyType.Erzeuge(mapObj.get(kornanteil)));
		kg.Setze("Pruefwert", AnyType.Erzeuge(pruefw));
		if (soll_O != null)
		{
			kg.Setze("Soll_Oben", AnyType.Erzeuge(soll_O));
		}
		if (soll_U != null)
		{
			kg.Setze("Soll_Unten", AnyType.Erzeuge(soll_U));
		}
	}

	/**
	 * Stores each key-table object under "type.Kennung", for example "Kornanteil.01". The builders
	 * later look them up by exactly these names.
	 */
	private static void erzeugeAlleSchluesseltabellen(HashMap<String, Fachobjekt> mapKt, Datenbestand bestand) throws Exception
	{
		mapKt.put("Bruchart.03", erzeugeSchluesseltabelle(bestand, "Bruchart", "Kennung", "03", "Langtext", "Kombinationsbruch"));

		mapKt.put("Art_Zusatz_Asphaltmischgut.02", erzeugeSchluesseltabelle(bestand,
			"Art_Zusatz_Asphaltmischgut", "Kennung", "02", "Langtext", "Zellulosepellets"));

		mapKt.put("Art_Lieferkoernung.01", erzeugeSchluesseltabelle(bestand, "Art_Lieferkoernung",
			"Kennung", "01", "Langtext", "Füller 0/0,063"));
		mapKt.put("Art_Lieferkoernung.02", erzeugeSchluesseltabelle(bestand, "Art_Lieferkoernung",
			"Kennung", "02", "Langtext", "Füller 0/0,125"));
		mapKt.put("Art_Lieferkoernung.03", erzeugeSchluesseltabelle(bestand, "Art_Lieferkoernung",
			"Kennung", "03", "Langtext", "0/2"));
		mapKt.put("Art_Lieferkoernung.12", erzeugeSchluesseltabelle(bestand, "Art_Lieferkoernung",
			"Kennung", "12", "Langtext", "2/5"));
		mapKt.put("Art_Lieferkoernung.13", erzeugeSchluesseltabelle(bestand, "Art_Lieferkoernung",
			"Kennung", "13", "Langtext", "5/8"));

		mapKt.put("Asphaltmischgutart_Sorte.01", erzeugeSchluesseltabelle(bestand, "Asphaltmischgutart_Sorte",
			"Kennung", "01", "Langtext", "SMA 8 S"));

		mapKt.put("Bindemittelsorte_gem_Eignungsnachweis.08", erzeugeSchluesseltabelle(bestand,
			"Bindemittelsorte_gem_Eignungsnachweis", "Kennung", "08", "Langtext", "25/55-55 A"));

		mapKt.put("Gesteinsart.15", erzeugeSchluesseltabelle(bestand, "Gesteinsart", "Kennung", "15", "Langtext", "Kalkstein"));
		mapKt.put("Gesteinsart.25", erzeugeSchluesseltabelle(bestand, "Gesteinsart", "Kennung", "25", "Langtext", "Rhyolith"));

		mapKt.put("Kornanteil.01", erzeugeSchluesseltabelle(bestand, "Kornanteil", "Kennung", "01", "Langtext", "Füller<0,063"));
		mapKt.put("Kornanteil.03", erzeugeSchluesseltabelle(bestand, "Kornanteil", "Kennung", "03", "Langtext", "fGk 0,063/2"));
		mapKt.put("Kornanteil.04", erzeugeSchluesseltabelle(bestand, "Kornanteil", "Kennung", "04", "Langtext", "gGk>2"));
		mapKt.put("Kornanteil.06", erzeugeSchluesseltabelle(bestand, "Kornanteil", "Kennung", "06", "Langtext", "gGk>5,6"));
		mapKt.put("Kornanteil.08", erzeugeSchluesseltabelle(bestand, "Kornanteil", "Kennung", "08", "Langtext", "gGk>8"));
		mapKt.put("Kornanteil.14", erzeugeSchluesseltabelle(bestand, "Kornanteil", "Kennung", "14", "Langtext", "Grobkornanteil (inkl. Überkorn gröbste Gk)"));
	}

	/**
	 * Creates one object of the named key-table type with two string attributes. The attribute
	 * names are passed in, and all calls here use Kennung and Langtext.
	 */
	private static Fachobjekt erzeugeSchluesseltabelle(Datenbestand bestand, String name, String kenn, String kWert,
		String lang, String lWert) throws Exception
	{
		Objektart ktOa = Objektart.Gib(name, bestand.GibVersion());
		Fachobjekt kt = bestand.FuegeHinzu(ktOa);
		kt.Setze(kenn, AnyType.Erzeuge(kWert));
		kt.Setze(lang, AnyType.Erzeuge(lWert));
		return kt;
	}

	/**
	 * Stores each company under the same text that becomes its Name attribute. The builders look
	 * companies up by that text.
	 */
	private static void erzeugeAlleFirmenkonstrukte(HashMap<String, Fachobjekt> mapObj, Datenbestand bestand) throws Exception
	{
		mapObj.put("Bau+Gut AG", erzeugeFirmenkonstrukt(bestand,
			"Bau+Gut AG", "NL Kleinprojekte", "Baustraße 345", "06420", "Könnern", "33/672/0030/5"));
		mapObj.put("Füller GmbH+Co. KG", erzeugeFirmenkonstrukt(bestand,
			"Füller GmbH+Co. KG", null, "Füllerweg 1a", "51467", "Bergisch Gladbach", null));
		mapObj.put("Baustoffhandel GmbH", erzeugeFirmenkonstrukt(bestand,
			"Baustoffhandel GmbH", "", "Am Baumarkt 1", "06420", "Könnern", null));
		mapObj.put("Mischgut+Bitumen GmbH", erzeugeFirmenkonstrukt(bestand,
			"Mischgut+Bitumen GmbH", "Asphaltmischwerk Beispielstadt", "Asphaltstraße 23a", "06420", "Könnern", null));
		mapObj.put("Hersteller Zusatz Asphaltmischgut", erzeugeFirmenkonstrukt(bestand,
			"Hersteller Zusatz Asphaltmischgut", null, "Am Zusatzufer 3", "23456", "Zusatzort", null));
	}

	/**
	 * Creates a Firmenkonstrukt with its own Adressdaten object. The optional second address line
	 * and the tax number are skipped when null or empty.
	 */
	private static Fachobjekt erzeugeFirmenkonstrukt(Datenbestand bestand, String name, String aZeile,
		String aStrasse, String aPLZ, String aOrt, String nrTax) throws Exception
	{
		Objektart fkOa = Objektart.Gib("Firmenkonstrukt", bestand.GibVersion());
		Fachobjekt fk = bestand.FuegeHinzu(fkOa);
		Objektart adrDaten = Objektart.Gib("Adressdaten", bestand.GibVersion());
		Fachobjekt ad = bestand.FuegeHinzu(adrDaten);
		// Both null and an empty string leave Adresszeile_2 unset. The third call relies on this
		// by passing an empty string.
		if (aZeile != null && !aZeile.isEmpty())
		{
			ad.Setze("Adresszeile_2", AnyType.Erzeuge(aZeile));
		}
		ad.Setze("Strasse", AnyType.Erzeuge(aStrasse));
		ad.Setze("Postleitzahl", AnyType.Erzeuge(aPLZ));
		ad.Setze("Ort", AnyType.Erzeuge(aOrt));
		fk.Setze("Name", AnyType.Erzeuge(name));
		// The address is linked after its fields are set, through a new AnyType that refers to it.
		fk.Setze("Adresse", AnyType.Erzeuge(ad));
		if (nrTax != null && !nrTax.isEmpty())
		{
			fk.Setze("U_Steuernummer", AnyType.Erzeuge(nrTax));
		}
		return fk;
	}
}
