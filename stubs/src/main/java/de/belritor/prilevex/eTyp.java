// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

/** Typ des Wertes in einem AnyType; der Name ohne "Type" ist der Typname in den Dateiformaten. */
public enum eTyp
{
	stringType, intType, doubleType, boolType, datumType, objektType, geoType
}
