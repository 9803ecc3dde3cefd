// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/**
 * Objektart eines Fachdatenmodells in einer Version.
 */
public class Objektart
{
	private final String name;
	private final Version version;

	private Objektart(String name, Version version)
	{
		this.name = name;
		this.version = version;
	}

	/** Gibt die Objektart dieses Namens, auch wenn das Modell sie in der Version nicht hat. */
	public static Objektart Gib(String name, Version version)
	{
		return new Objektart(name, version);
	}

	/** Gibt den Namen der Objektart. */
	public String GibName()
	{
		return name;
	}

	/** Sagt, ob das Modell die Objektart in der Version hat. */
	public boolean IstKonfiguriert()
	{
		return version.GibFachdatenmodell().IstKonfiguriert(name, version);
	}

	/** Sagt, ob die Objektart eine Schlüsseltabelle ist. */
	public boolean IstSchluesseltabelle()
	{
		return version.GibFachdatenmodell().IstSchluesseltabelle(name);
	}
}
