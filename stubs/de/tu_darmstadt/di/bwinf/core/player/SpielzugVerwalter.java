// Stand-in fuer die BwInf-Plattform: nur, was das Plug-in aufruft.
package de.tu_darmstadt.di.bwinf.core.player;

import de.tu_darmstadt.di.bwinf.core.metamodel.MetaContainer;

/** Nimmt den Spielzug entgegen, den ein Spieler gesendet hat */
public interface SpielzugVerwalter {

	/** zeit ist die Dauer des Zuges in Millisekunden */
	void zug(Spieler spieler, MetaContainer zug, int zeit);
}
