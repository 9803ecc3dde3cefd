// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/**
 * Version eines Fachdatenmodells. Eine Version, die das Modell nicht kennt, trägt "?" im Text.
 */
public class Version
{
	private final Fachdatenmodell modell;
	private final String text;

	Version(Fachdatenmodell modell, String text)
	{
		this.modell = modell;
		this.text = text;
	}

	/** Erzeugt die BELRITOR-Version hv.uv.0. */
	public static Version Erzeuge(int hv, int uv)
	{
		return Erzeuge(hv, uv, 0);
	}

	/** Erzeugt die BELRITOR-Version hv.uv.r. */
	public static Version Erzeuge(int hv, int uv, int r)
	{
		return new Version(Fachdatenmodell.Gib("BELRITOR"), hv + "." + uv + "." + r);
	}

	/** Gibt das Fachdatenmodell der Version. */
	public Fachdatenmodell GibFachdatenmodell()
	{
		return modell;
	}

	/** Gibt den Text der Version, mit "?" für eine unbekannte Version. */
	public String GibText()
	{
		return IstBekannt() ? text : text + " (?)";
	}

	boolean IstBekannt()
	{
		return modell.KenntVersion(text);
	}

	/** Versionstext ohne Kennzeichnung, wie er in Dateien steht. */
	String GibNummer()
	{
		return text;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Version && ((Version)o).modell.GibName().equals(modell.GibName())
			&& ((Version)o).text.equals(text);
	}

	@Override
	public int hashCode()
	{
		return text.hashCode();
	}
}
