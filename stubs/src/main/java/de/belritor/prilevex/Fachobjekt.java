// Stand-in für den PRILEVEX-Kern (de.belritor.prilevex): kleine eigene Nachbildung, siehe README.
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Objekt einer Objektart mit seinen Attributwerten; ein Attribut kann mehrere Werte haben.
 */
public class Fachobjekt
{
	private final String id;
	private final Objektart objektart;
	private final LinkedHashMap<String, List<Object>> werte = new LinkedHashMap<String, List<Object>>();

	Fachobjekt(String id, Objektart objektart)
	{
		this.id = id;
		this.objektart = objektart;
	}

	public String GibObjektartname()
	{
		return objektart.GibName();
	}

	public Objektart GibObjektart()
	{
		return objektart;
	}

	/** Gibt den (ersten) Wert des Attributs; unbelegt, wenn das Attribut keinen hat. */
	public AnyType Gib(String attribut) throws Ausnahme
	{
		List<Object> liste = werte.get(attribut);
		return new AnyType((liste != null) ? liste.get(0) : null);
	}

	/** Ersetzt den Wert des Attributs durch eine Kopie des Inhalts; unbelegt entfernt ihn. */
	public void Setze(String attribut, AnyType wert) throws Ausnahme
	{
		werte.remove(attribut);
		FuegeHinzu(attribut, wert);
	}

	/** Hängt eine Kopie des Inhalts als weiteren Wert des Attributs an. */
	public void FuegeHinzu(String attribut, AnyType wert) throws Ausnahme
	{
		if (!wert.IstUnbelegt())
		{
			Object inhalt = wert.Gib();
			SetzeWert(attribut, (inhalt instanceof Geometrie) ? ((Geometrie)inhalt).Kopie() : inhalt);
		}
	}

	/** Hängt einen Wert an, ohne ihn zu kopieren. */
	void SetzeWert(String attribut, Object wert)
	{
		werte.computeIfAbsent(attribut, a -> new ArrayList<Object>()).add(wert);
	}

	String GibId()
	{
		return id;
	}

	LinkedHashMap<String, List<Object>> GibWerte()
	{
		return werte;
	}
}
