// Stand-in fuer die BwInf-Plattform: nur, was das Plug-in aufruft.
package de.tu_darmstadt.di.bwinf.core.plugin;

import de.tu_darmstadt.di.bwinf.core.challenge.Herausforderung;
import de.tu_darmstadt.di.bwinf.core.metamodel.MetaContainer;

/** Die Spiellogik eines Plug-ins, die die Plattform mit dem Startzustand aufruft */
public abstract class Spiellogik {

	/** Spielt die ganze Herausforderung, ausgehend vom Startzustand meta */
	public abstract void spielen(Herausforderung herausforderung, MetaContainer meta);
}
