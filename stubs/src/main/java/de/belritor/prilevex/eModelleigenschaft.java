// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/** Eigenschaften eines Fachdatenmodells je Version. */
public enum eModelleigenschaft
{
	eXmlNamespace, eXmlLocalSchemaLocation
}
