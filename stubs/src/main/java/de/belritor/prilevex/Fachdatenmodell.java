// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fachdatenmodell mit seinen Versionen und Objektarten, gelesen aus der Modelldatei "modell.txt"
 * im Ressourcenverzeichnis. Ein anderes Modell als das der Datei kennt keine Version.
 */
public class Fachdatenmodell
{
	private static Fachdatenmodell ausDatei = null;
	private final String name;
	private final List<String> versionen = new ArrayList<String>();
	/** Objektart -> { erste Version, "Schluesseltabelle" oder "" } */
	private final HashMap<String, String[]> objektarten = new HashMap<String, String[]>();

	private Fachdatenmodell(String name)
	{
		this.name = name;
	}

	/** Gibt das Fachdatenmodell dieses Namens. */
	static synchronized Fachdatenmodell Gib(String name)
	{
		if (ausDatei == null)
		{
			ausDatei = lies(Umgebung.GibRessource("modell.txt"));
		}
		return ausDatei.name.equals(name) ? ausDatei : new Fachdatenmodell(name);
	}

	private static Fachdatenmodell lies(File datei)
	{
		Fachdatenmodell modell = null;
		try
		{
			for (String zeile : Files.readAllLines(datei.toPath(), StandardCharsets.UTF_8))
			{
				String[] t = zeile.trim().split("\\s+");
				if (t[0].equals("Fachdatenmodell"))
				{
					modell = new Fachdatenmodell(t[1]);
				}
				else if (t[0].equals("Version"))
				{
					modell.versionen.add(t[1]);
				}
				else if (t[0].equals("Objektart"))
				{
					modell.objektarten.put(t[1], new String[] { t[2], (t.length > 3) ? t[3] : "" });
				}
			}
		}
		catch (IOException ex)
		{
			throw new IllegalStateException("Modelldatei nicht lesbar: " + datei, ex);
		}
		return modell;
	}

	/** Gibt den Namen des Fachdatenmodells. */
	public String GibName()
	{
		return name;
	}

	/** Gibt eine Eigenschaft des Modells für eine Version. */
	public String GibEigenschaft(eModelleigenschaft eigenschaft, Version version)
	{
		String kurz = name.toLowerCase(Locale.ROOT);
		if (eigenschaft == eModelleigenschaft.eXmlNamespace)
		{
			return "urn:" + kurz + ":" + version.GibNummer();
		}
		return Umgebung.GibRessource(kurz + ".xsd").getAbsolutePath();
	}

	boolean KenntVersion(String text)
	{
		return versionen.contains(text);
	}

	/** Sagt, ob die Objektart in der Version konfiguriert ist. */
	boolean IstKonfiguriert(String objektart, Version version)
	{
		String[] art = objektarten.get(objektart);
		return art != null && version.IstBekannt() && versionen.indexOf(art[0]) <= versionen.indexOf(version.GibNummer());
	}

	boolean IstSchluesseltabelle(String objektart)
	{
		String[] art = objektarten.get(objektart);
		return art != null && art[1].equals("Schluesseltabelle");
	}
}
