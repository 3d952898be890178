// Stand-in fuer die BwInf-Plattform: nur, was das Plug-in, die Herausforderung und das Beispiel aufrufen.
package de.tu_darmstadt.di.bwinf.core.player;

import de.tu_darmstadt.di.bwinf.core.metamodel.MetaContainer;

import java.util.function.Function;

/** Ein Teilnehmer der Herausforderung mit seiner KI */
public class Spieler {

	/** Die Kennung des Spielers */
	private int id;

	/** Die KI: bekommt den Zustand und antwortet mit ihrem Zug */
	private Function<MetaContainer, MetaContainer> ki;

	/** Summe der Zugdauern (in Millisekunden) */
	private int zugDauer;

	/** Anzahl der Zuege */
	private int zuege;

	/** Die Punkte am Spielende */
	private int punkte;

	/** Ob der Spieler gewonnen hat */
	private boolean gewonnen;

	/** Verbleibende Rechenzeit (in Millisekunden) */
	private int rechenpunkte;

	/** Ob die KI abgestuerzt ist */
	private boolean abgestuerzt;

	public Spieler(int id, Function<MetaContainer, MetaContainer> ki) {
		this.id = id;
		this.ki = ki;
	}

	/**
	 * Sendet der KI eine Kopie des Zustands, misst ihre Antwort, zieht die Zeit von den Rechenpunkten ab
	 * und gibt den Zug an den Verwalter, wenn er rechtzeitig kam.
	 */
	public void sendeZustandSynchron(MetaContainer zustand, int timeout, SpielzugVerwalter verwalter) {
		if(abgestuerzt || rechenpunkte <= 0)
			return;
		long anfang = System.currentTimeMillis();
		MetaContainer zug = null;
		try {
			zug = ki.apply(zustand.kopie());
		} catch(RuntimeException e) {
			abgestuerzt = true;
		}
		int zeit = (int)(System.currentTimeMillis() - anfang);
		rechenpunkte -= zeit;
		if(!abgestuerzt && zeit <= timeout)
			verwalter.zug(this, zug, zeit);
	}

	public int id() {
		return id;
	}

	public boolean istKI() {
		return ki != null;
	}

	public int zugDauer() {
		return zugDauer;
	}

	public void setzeZugDauer(int zugDauer) {
		this.zugDauer = zugDauer;
	}

	public int zuege() {
		return zuege;
	}

	public void setzeZuege(int zuege) {
		this.zuege = zuege;
	}

	public void gewinnt() {
		gewonnen = true;
	}

	public boolean gewonnen() {
		return gewonnen;
	}

	public int punkte() {
		return punkte;
	}

	public void setzePunkte(int punkte) {
		this.punkte = punkte;
	}

	public int rechenpunkte() {
		return rechenpunkte;
	}

	public void setzeRechenpunkte(int rechenpunkte) {
		this.rechenpunkte = rechenpunkte;
	}

	public boolean abgestuerzt() {
		return abgestuerzt;
	}
}
