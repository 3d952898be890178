// Stand-in fuer die BwInf-Plattform: nur, was das Plug-in und das Beispiel aufrufen.
package de.tu_darmstadt.di.bwinf.core.challenge;

import de.tu_darmstadt.di.bwinf.core.metamodel.MetaContainer;
import de.tu_darmstadt.di.bwinf.core.player.Spieler;

import java.util.ArrayList;
import java.util.List;

/** Eine Herausforderung: ein Spiel zwischen ihren Teilnehmern, lokal gespielt */
public class Herausforderung {

	/** Die Teilnehmer */
	private List<Spieler> teilnehmer;

	/** Die aufgezeichneten Zustaende */
	private List<MetaContainer> momentaufnahmen = new ArrayList<MetaContainer>();

	private int round;
	private boolean spielende;
	private int maxRounds;
	private int maxSnapshots;
	private long maxDuration;
	private int duration;

	public Herausforderung(List<Spieler> teilnehmer) {
		this.teilnehmer = teilnehmer;
	}

	public List<Spieler> teilnehmer() {
		return teilnehmer;
	}

	public void ausgabe(String text) {
		System.out.println(text);
	}

	/** Gibt jedem Teilnehmer n Rechenpunkte */
	public void setzeRechenpunkte(int n) {
		for(Spieler spieler : teilnehmer)
			spieler.setzeRechenpunkte(n);
	}

	public boolean alleKeineRechenpunkteOderAbgestuerzt() {
		for(Spieler spieler : teilnehmer)
			if(spieler.rechenpunkte() > 0 && !spieler.abgestuerzt())
				return false;
		return true;
	}

	public boolean alleRechenpunkteAufgebraucht() {
		for(Spieler spieler : teilnehmer)
			if(spieler.rechenpunkte() > 0)
				return false;
		return true;
	}

	/** Zeichnet eine Kopie des Zustands auf, hoechstens maxSnapshots */
	public void momentaufnahme(MetaContainer meta) {
		if(momentaufnahmen.size() < maxSnapshots)
			momentaufnahmen.add(meta.kopie());
	}

	public List<MetaContainer> momentaufnahmen() {
		return momentaufnahmen;
	}

	public boolean istLokal() {
		return true;
	}

	/** Veroeffentlicht den Fortschritt fuer die Zuschauer der Plattform; der Stand-in hat keine */
	public void update() {
	}

	public int getRound() {
		return round;
	}

	public void updateRound(int n) {
		round += n;
	}

	public boolean isSpielende() {
		return spielende;
	}

	public void setSpielende(boolean spielende) {
		this.spielende = spielende;
	}

	public void setMaxRounds(int maxRounds) {
		this.maxRounds = maxRounds;
	}

	public void setMaxSnapshots(int maxSnapshots) {
		this.maxSnapshots = maxSnapshots;
	}

	public void setMaxDuration(long maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
