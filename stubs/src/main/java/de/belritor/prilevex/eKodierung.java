// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Zeichenkodierung einer Dateiausgabe. */
public enum eKodierung
{
	UTF8(StandardCharsets.UTF_8);

	final Charset zeichensatz;

	eKodierung(Charset zeichensatz)
	{
		this.zeichensatz = zeichensatz;
	}
}
