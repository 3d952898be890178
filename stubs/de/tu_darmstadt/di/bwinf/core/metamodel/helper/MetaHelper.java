// Stand-in fuer die BwInf-Plattform: nur, was das Plug-in aufruft.
package de.tu_darmstadt.di.bwinf.core.metamodel.helper;

import de.tu_darmstadt.di.bwinf.core.metamodel.MetaContainer;

/** Hilfe zum Lesen eines MetaContainers */
public class MetaHelper {

	/** Der gelesene Container */
	private MetaContainer meta;

	public MetaHelper(MetaContainer meta) {
		this.meta = meta;
	}
}
