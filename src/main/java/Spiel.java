import de.tu_darmstadt.di.bwinf.core.metamodel.MetaContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Der Spielzustand von Pong, wie ihn die Plattform als MetaContainer uebergibt.
 */
public class Spiel {

	/**
	 * Typisierte Sicht auf den MetaContainer: jedes Element liest und schreibt seine Werte direkt im Container.
	 */
	public static class Zustand {

		/** Der Zustand der Plattform */
		private MetaContainer meta;

		public Zustand(MetaContainer meta) {
			this.meta = meta;
		}

		public MetaContainer meta() {
			return meta;
		}

		/** Die Elemente mit dem Namen "Ball" */
		public List<Ball> listeBall() {
			// Each call builds new wrappers over the container's own elements, so setters change
			// meta directly. The list follows the container order and is empty if no element is
			// named "Ball".
			List<Ball> liste = new ArrayList<Ball>();
			for(MetaContainer.MetaElement me : meta.getMetaElement())
				if(me.getName().equals("Ball"))
					liste.add(new Ball(me));
			return liste;
		}

		/** Die Elemente mit dem Namen "Schlaeger" */
		public List<Schlaeger> listeSchlaeger() {
			// Paddles come back in container order, so the tests read index 0 as the first
			// player's paddle.
			List<Schlaeger> liste = new ArrayList<Schlaeger>();
			for(MetaContainer.MetaElement me : meta.getMetaElement())
				if(me.getName().equals("Schlaeger"))
					liste.add(new Schlaeger(me));
			return liste;
		}

		/** Markiert, dass der Zustand den Zug eines Spielers uebernommen hat */
		public void uebernehmen(boolean uebernommen) {
			// Only the mark on the whole container changes; no element value is touched.
			meta.setUebernommen(uebernommen);
		}

		/** Der Ball */
		public static class Ball {

			private MetaContainer.MetaElement me;

			Ball(MetaContainer.MetaElement me) {
				this.me = me;
			}

			public int xKoordinate() {
				return me.getWert("xKoordinate");
			}

			public void xKoordinate(int xKoordinate) {
				me.setWert("xKoordinate", xKoordinate);
			}

			public int yKoordinate() {
				return me.getWert("yKoordinate");
			}

			public void yKoordinate(int yKoordinate) {
				me.setWert("yKoordinate", yKoordinate);
			}
		}

		/** Der Schlaeger eines Spielers */
		public static class Schlaeger {

			private MetaContainer.MetaElement me;

			Schlaeger(MetaContainer.MetaElement me) {
				this.me = me;
			}

			/** Die id() des Spielers */
			public int identifikation() {
				return me.getWert("identifikation");
			}

			public int yKoordinate() {
				return me.getWert("yKoordinate");
			}

			public void yKoordinate(int yKoordinate) {
				me.setWert("yKoordinate", yKoordinate);
			}

			public int punktzahl() {
				return me.getWert("punktzahl");
			}

			public void punktzahl(int punktzahl) {
				me.setWert("punktzahl", punktzahl);
			}

			/** Ob der Schlaeger links steht */
			public void left(boolean left) {
				// The flag is stored as 1 or 0, and there is no getter for it.
				me.setWert("left", left ? 1 : 0);
			}
		}
	}
}
