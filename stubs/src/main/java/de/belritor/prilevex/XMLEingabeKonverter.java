// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Liest die XML-Form, die XMLAusgabeKonverter schreibt, mit eingebetteten wie eigenständigen
 * Schlüsseltabellen. Mit SetzeSchemaLocation prüft Lade die Datei zuerst gegen das Schema.
 */
public class XMLEingabeKonverter extends EingabeKonverter
{
	private String schemaLocation = null;
	private Element wurzel = null;

	private XMLEingabeKonverter(DateiEingabe eingabe)
	{
		super(eingabe);
	}

	/** Erzeugt den Konverter für die Eingabe. */
	public static XMLEingabeKonverter Erzeuge(DateiEingabe eingabe)
	{
		return new XMLEingabeKonverter(eingabe);
	}

	/** Setzt die Schema-Location: Namensraum, Leerzeichen, Pfad des Schemas (Leerzeichen als %20). */
	public void SetzeSchemaLocation(String schemaLocation)
	{
		this.schemaLocation = schemaLocation;
	}

	private Element wurzel() throws Ausnahme
	{
		try
		{
			if (wurzel == null)
			{
				wurzel = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(eingabe.GibDatei()).getDocumentElement();
			}
			return wurzel;
		}
		catch (Exception ex)
		{
			throw new Ausnahme("Die Datei " + eingabe.GibDatei() + " ist kein lesbares XML: " + ex.getMessage());
		}
	}

	@Override
	public Version GibVersion() throws Ausnahme
	{
		String version = wurzel().getAttribute("version");
		return version.isEmpty() ? null : new Version(Fachdatenmodell.Gib(wurzel().getAttribute("fachdatenmodell")), version);
	}

	@Override
	public List<String> GibMetadaten(eMetadaten art) throws Ausnahme
	{
		List<String> werte = new ArrayList<String>();
		NodeList metadaten = wurzel().getElementsByTagName("Metadaten");
		for (int i = 0; i < metadaten.getLength(); i++)
		{
			Element eintrag = (Element)metadaten.item(i);
			if (eintrag.getAttribute("art").equals(art.name()))
			{
				werte.add(eintrag.getTextContent());
			}
		}
		return werte;
	}

	@Override
	public Datenbestand Lade() throws Ausnahme
	{
		if (schemaLocation != null)
		{
			String[] teile = schemaLocation.trim().split("\\s+");
			try
			{
				SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new File(teile[teile.length - 1].replace("%20", " ")))
					.newValidator().validate(new StreamSource(eingabe.GibDatei()));
			}
			catch (Exception ex)
			{
				throw new Ausnahme("Die Datei " + eingabe.GibDatei() + " entspricht nicht dem Schema: " + ex.getMessage());
			}
		}
		Version version = GibVersionPflicht();
		Datenbestand bestand = Datenbestand.Erzeuge(version);
		// Erst alle Objekte, auch eingebettete, in Dokumentreihenfolge anlegen, dann ihre Werte
		// setzen, damit Verweise auch nach vorn aufgelöst werden.
		NodeList objekte = wurzel().getElementsByTagName("Objekt");
		for (int i = 0; i < objekte.getLength(); i++)
		{
			Element objekt = (Element)objekte.item(i);
			if (bestand.GibObjekt(objekt.getAttribute("id")) == null)
			{
				bestand.FuegeHinzu(Objektart.Gib(objekt.getAttribute("objektart"), version), objekt.getAttribute("id"));
			}
		}
		// Ein mehrfach eingebettetes Objekt erhält seine Werte nur beim ersten Auftreten.
		Set<String> gefuellt = new HashSet<String>();
		for (int i = 0; i < objekte.getLength(); i++)
		{
			Element objekt = (Element)objekte.item(i);
			Fachobjekt fachobjekt = bestand.GibObjekt(objekt.getAttribute("id"));
			Node erstes = gefuellt.add(objekt.getAttribute("id")) ? objekt.getFirstChild() : null;
			for (Node kind = erstes; kind != null; kind = kind.getNextSibling())
			{
				if (kind instanceof Element)
				{
					Element attribut = (Element)kind;
					String typ = attribut.getAttribute("typ");
					Object wert;
					if (typ.equals("objekt"))
					{
						NodeList inneres = attribut.getElementsByTagName("Objekt");
						String id = (inneres.getLength() > 0) ? ((Element)inneres.item(0)).getAttribute("id") : attribut.getTextContent().trim();
						wert = bestand.GibObjekt(id);
						if (wert == null)
						{
							throw new Ausnahme("Objekt " + objekt.getAttribute("id") + ": Das Attribut " + attribut.getAttribute("name")
								+ " verweist auf das unbekannte Objekt " + id + ".");
						}
					}
					else
					{
						wert = AnyType.Lies(typ, attribut.getTextContent());
					}
					fachobjekt.SetzeWert(attribut.getAttribute("name"), wert);
				}
			}
		}
		return Geladen(bestand);
	}
}
