// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/** Angaben zur Bibliothek. */
public class PrilevexJava
{
	/** Version der Bibliothek. */
	public static final String Version = "1.0 (Stand-in)";
}
