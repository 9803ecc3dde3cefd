// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Prüfprofil aus der Profildatei "profile.txt" im Ressourcenverzeichnis: Name, Version, die
 * Objektarten und je Objektart die Attribute, die belegt sein müssen.
 */
public class Profil
{
	private final String name;
	private final Version version;
	private final LinkedHashMap<String, List<String>> pflichtattribute = new LinkedHashMap<String, List<String>>();

	private Profil(String name, Version version)
	{
		this.name = name;
		this.version = version;
	}

	/** Erzeugt das Profil dieses Namens für die Version; ein unbekanntes gibt eine Ausnahme. */
	public static Profil Erzeuge(String name, Version version) throws Ausnahme
	{
		File datei = Umgebung.GibRessource("profile.txt");
		Profil profil = null;
		try
		{
			for (String zeile : Files.readAllLines(datei.toPath(), StandardCharsets.UTF_8))
			{
				if (zeile.startsWith("Profil "))
				{
					profil = zeile.substring(7).trim().equals(name) ? new Profil(name, null) : null;
				}
				else if (profil != null && profil.version == null && zeile.startsWith("Version "))
				{
					profil = new Profil(name, new Version(version.GibFachdatenmodell(), zeile.substring(8).trim()));
				}
				else if (profil != null && zeile.contains(":"))
				{
					String[] teile = zeile.split(":", 2);
					profil.pflichtattribute.put(teile[0].trim(), Arrays.asList(teile[1].trim().split("\\s*,\\s*")));
				}
				else if (profil != null && zeile.isBlank())
				{
					break;
				}
			}
		}
		catch (IOException ex)
		{
			throw new Ausnahme("Profildatei nicht lesbar: " + datei);
		}
		if (profil == null || profil.version == null)
		{
			throw new Ausnahme("Profil \"" + name + "\" ist nicht definiert.");
		}
		return profil;
	}

	/** Gibt die Objektarten des Profils. */
	public Enumerator GibObjektarten()
	{
		List<Objektart> arten = new ArrayList<Objektart>();
		for (String art : pflichtattribute.keySet())
		{
			arten.add(Objektart.Gib(art, version));
		}
		return new Enumerator(arten);
	}

	String GibName()
	{
		return name;
	}

	Version GibVersion()
	{
		return version;
	}

	/** Gibt die Pflichtattribute der Objektart oder null, wenn das Profil sie nicht enthält. */
	List<String> GibPflichtattribute(String objektart)
	{
		return pflichtattribute.get(objektart);
	}
}
