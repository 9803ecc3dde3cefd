// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Schreibt einen Datenbestand in der eigenen XML-Form (Schema "belritor.xsd" im
 * Ressourcenverzeichnis): Wurzel mit Fachdatenmodell, Version und Namensraum, Kopf mit Metadaten und
 * Profil, dann jedes Objekt mit Id, Objektart und typisierten Werten; Verweise über die Id. Mit
 * pSchluesseltabelleneinbettung steht ein verwiesenes Schlüsseltabellenobjekt im verweisenden
 * Attribut statt für sich.
 */
public class XMLAusgabeKonverter
{
	private final DateiAusgabe ausgabe;
	private String zeichensatz = null;
	private boolean profilerkennung = false;

	private XMLAusgabeKonverter(DateiAusgabe ausgabe)
	{
		this.ausgabe = ausgabe;
	}

	/** Erzeugt den Konverter für die Ausgabe. */
	public static XMLAusgabeKonverter Erzeuge(DateiAusgabe ausgabe)
	{
		return new XMLAusgabeKonverter(ausgabe);
	}

	/** Setzt den Zeichensatz der XML-Datei, z. B. "UTF8". */
	public void SetzeZeichensatz(String zeichensatz)
	{
		this.zeichensatz = zeichensatz;
	}

	/** Schreibt, wenn true, den Namen des gesetzten Profils in den Kopf. */
	public void SetzeProfilerkennung(boolean ein)
	{
		profilerkennung = ein;
	}

	/** Schreibt den Datenbestand. */
	public void Entlade(Datenbestand bestand) throws Ausnahme
	{
		try
		{
			if (zeichensatz != null)
			{
				ausgabe.SetzeZeichensatz(Charset.forName(zeichensatz));
			}
			Document dokument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Version version = bestand.GibVersion();
			Element wurzel = kind(dokument, "Datenbestand", null);
			wurzel.setAttribute("fachdatenmodell", version.GibFachdatenmodell().GibName());
			wurzel.setAttribute("version", version.GibNummer());
			wurzel.setAttribute("namensraum", version.GibFachdatenmodell().GibEigenschaft(eModelleigenschaft.eXmlNamespace, version));
			Element kopf = kind(wurzel, "Kopf", null);
			kind(kopf, "Metadaten", "PRILEVEX " + PrilevexJava.Version).setAttribute("art", eMetadaten.originating_system.name());
			kind(kopf, "Metadaten", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString())
				.setAttribute("art", eMetadaten.time_stamp.name());
			if (profilerkennung && bestand.GibProfil() != null)
			{
				kind(kopf, "Profil", bestand.GibProfil().GibName());
			}
			boolean einbetten = Boolean.TRUE.equals(Umgebung.GibEinstellung(eEinstellung.pSchluesseltabelleneinbettung));
			Set<Object> eingebettet = new HashSet<Object>();
			for (Fachobjekt objekt : bestand.GibObjekte())
			{
				for (List<Object> werte : objekt.GibWerte().values())
				{
					werte.stream().filter(w -> einbetten && istSchluesseltabelle(w)).forEach(eingebettet::add);
				}
			}
			for (Fachobjekt objekt : bestand.GibObjekte())
			{
				if (!eingebettet.contains(objekt))
				{
					objekt(wurzel, objekt, einbetten);
				}
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, ausgabe.GibZeichensatz().name());
			transformer.transform(new DOMSource(dokument), new StreamResult(ausgabe.GibStrom()));
		}
		catch (ParserConfigurationException | TransformerException | IllegalArgumentException ex)
		{
			throw new Ausnahme("XML-Ausgabe nach " + ausgabe.GibName() + " fehlgeschlagen: " + ex.getMessage());
		}
		Umgebung.Melde(-1, bestand.GibAnzahl() + " Objekte nach " + ausgabe.GibName() + " geschrieben.", eMeldTyp.info, eProtokollTyp.meldungen);
	}

	/** Gibt den Konverter frei. */
	public void Vernichte()
	{
	}

	private static boolean istSchluesseltabelle(Object wert)
	{
		return wert instanceof Fachobjekt && ((Fachobjekt)wert).GibObjektart().IstSchluesseltabelle();
	}

	private static void objekt(Element eltern, Fachobjekt objekt, boolean einbetten)
	{
		Element element = kind(eltern, "Objekt", null);
		element.setAttribute("id", objekt.GibId());
		element.setAttribute("objektart", objekt.GibObjektartname());
		for (Map.Entry<String, List<Object>> eintrag : objekt.GibWerte().entrySet())
		{
			for (Object wert : eintrag.getValue())
			{
				boolean inneres = einbetten && istSchluesseltabelle(wert);
				Element attribut = kind(element, "Attribut", inneres ? null : AnyType.Text(wert));
				attribut.setAttribute("name", eintrag.getKey());
				attribut.setAttribute("typ", AnyType.Typname(wert));
				if (inneres)
				{
					objekt(attribut, (Fachobjekt)wert, einbetten);
				}
			}
		}
	}

	private static Element kind(org.w3c.dom.Node eltern, String name, String text)
	{
		Document dokument = (eltern instanceof Document) ? (Document)eltern : eltern.getOwnerDocument();
		Element element = dokument.createElement(name);
		if (text != null)
		{
			element.setTextContent(text);
		}
		eltern.appendChild(element);
		return element;
	}
}
