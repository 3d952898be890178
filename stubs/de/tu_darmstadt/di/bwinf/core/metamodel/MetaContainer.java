// Stand-in fuer die BwInf-Plattform: nur, was das Plug-in und das Beispiel aufrufen.
package de.tu_darmstadt.di.bwinf.core.metamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Ein Zustand oder Zug: eine Liste benannter Elemente mit ganzzahligen Werten */
public class MetaContainer {

	/** Die Elemente des Containers */
	private List<MetaElement> metaElement = new ArrayList<MetaElement>();

	/** Ob der Zustand die letzte Aenderung uebernommen hat */
	private boolean uebernommen;

	public List<MetaElement> getMetaElement() {
		return metaElement;
	}

	public void setUebernommen(boolean uebernommen) {
		this.uebernommen = uebernommen;
	}

	/** Eine Kopie des ganzen Containers, mit Werten und Markierung */
	public MetaContainer kopie() {
		MetaContainer kopie = new MetaContainer();
		kopie.uebernommen = uebernommen;
		for(MetaElement me : metaElement) {
			MetaElement element = new MetaElement(me.name);
			element.werte.putAll(me.werte);
			kopie.metaElement.add(element);
		}
		return kopie;
	}

	/** Ein benanntes Element mit seinen Werten */
	public static class MetaElement {

		/** Der Name des Elements */
		private String name;

		/** Die Werte des Elements nach ihrem Namen */
		private Map<String, Integer> werte = new HashMap<String, Integer>();

		public MetaElement(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/** Der Wert unter diesem Namen, 0 wenn keiner gesetzt ist */
		public int getWert(String name) {
			return werte.getOrDefault(name, 0);
		}

		public void setWert(String name, int wert) {
			werte.put(name, wert);
		}
	}
}
