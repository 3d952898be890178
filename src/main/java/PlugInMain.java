/*
 * Runs a two-player Pong-style match on a 65 by 60 grid: spielen serves the ball, then loops
 * rounds until a score, round or time limit is hit, and finally assigns winner and points. Each
 * round, every AI player receives the state synchronously, and its reply reaches
 * StandardSpielzugVerwalter, which moves that player's paddle one row. moveBall then advances the
 * ball, calling checkBorders for bounces and checkRoundEnd for scoring and re-serving. These share
 * angle, the double position xBall/yBall, speed and the switchedCoordinates flag, which mirrors
 * the ball's x for the second player.
 */
import de.tu_darmstadt.di.bwinf.core.challenge.Herausforderung;
import de.tu_darmstadt.di.bwinf.core.metamodel.MetaContainer;
import de.tu_darmstadt.di.bwinf.core.player.Spieler;
import de.tu_darmstadt.di.bwinf.core.player.SpielzugVerwalter;
import de.tu_darmstadt.di.bwinf.core.plugin.Spiellogik;

import java.util.Random;

public class PlugInMain extends Spiellogik {

	/** Die Herausforderung in der gespielt werden soll */
	private Herausforderung herausforderung;

	/** Der Spielzustand */
	private Spiel.Zustand spielzustand;
	
	/** Maximale Anzahl der zu spielenden Spielrunden	 */
	private final int MAX_RUNDE = 1000;
	
	/** Maximale Spieldauer (in Millisekunden) */
	private final long MAX_DAUER = 2 * 60 * 1000;
	
	/** Maximale Anzahl der zu erzielnden Punkte	 */
	private final int MAX_PUNKTE = 120;
	
	/** Winkel **/
	private int angle;
	
	/** Position Ball auf Spielfeld in x **/
	private double xBall;
	
	/** Position Ball auf Spielfeld in y **/
	private double yBall;
	
	/** Höhe des Spielfelds **/
	private final int height = 60;
	
	/** Breite des Spielfelds **/
	private final int width = 65;
	
	/** Geschwindigkeit **/
	private double geschwindigkeit = 1.5;
	
	/** Wurde links eingeworfen **/
	private boolean starterLeft;
	
	/** Ob die Koordinaten der Spielfeld switched wurden **/
	private boolean switchedCoordinates = false;
	
	@Override
	public void spielen(Herausforderung herausforderung, MetaContainer meta) {
		this.herausforderung = herausforderung;
		this.spielzustand = new Spiel.Zustand(meta);
		
		// Bestimmung der Richtung, neuer Ball muss geworfen werden
		starterLeft = (new Random()).nextBoolean();
		// einwurf reads spielzustand and herausforderung, so both must be assigned above first.
		einwurf(starterLeft);
		
		herausforderung.ausgabe("Startwinkel: " + angle);
		
		if(herausforderung.teilnehmer().size() != 2) {
			herausforderung.ausgabe("Es muessen genau zwei Spieler an der Herausforderung teilnehmen");
			herausforderung.setSpielende(true);
		}
		
		// The first participant's paddle is marked as the left one; the second defends the right
		// edge.
		getSchlaeger(herausforderung.teilnehmer().get(0)).left(true);
		
		herausforderung.setMaxRounds(MAX_RUNDE);
		// One snapshot per player per round, e.g. 1000 × 2 = 2000.
		herausforderung.setMaxSnapshots(MAX_RUNDE * herausforderung.teilnehmer().size());
		herausforderung.setMaxDuration(MAX_DAUER);
		
		herausforderung.setzeRechenpunkte(herausforderung.istLokal() ? 30000 : 30000);
		
		//pushdata before starting
		herausforderung.momentaufnahme(spielzustand.meta());
		
		herausforderung.update();

		// used for intermediates updates
		long spielanfang = System.currentTimeMillis();
		
		herausforderung.ausgabe("Spielanfang");
		
		// Stops when the game is flagged over, when no player can still act, when either score
		// reaches 120, after 1000 rounds, or after two minutes.
		while(!herausforderung.isSpielende() && !herausforderung.alleKeineRechenpunkteOderAbgestuerzt() 
				&& Math.max(getSchlaeger(herausforderung.teilnehmer().get(0)).punktzahl(), getSchlaeger(herausforderung.teilnehmer().get(1)).punktzahl()) < MAX_PUNKTE
				&& herausforderung.getRound() < MAX_RUNDE && System.currentTimeMillis() - spielanfang < MAX_DAUER) {
			
			
			// RUNDE ----------------------------------------------------------------------------------
			
			herausforderung.ausgabe("\nDie " + (herausforderung.getRound()+1) + ". Runde");
			
			// At displayed round 500, the ball is served again from the side opposite the opening
			// serve.
			if((herausforderung.getRound()+1) == (MAX_RUNDE/2)) {
				herausforderung.ausgabe("\n\n ==== Halbzeit ====\n Neuer Einwurf");
				this.einwurf(!starterLeft);
			}
			
			// Spielzug -------------------------------------------------------------------------------
			
			// Alle Spieler senden ihre Spielzug-Klicks
			for(Spieler spieler : herausforderung.teilnehmer()) {
				if(spieler.istKI()) {
					// The second player always receives a mirrored x, as if it played on the left.
					// With the flag false, player 0 is sent unmirrored, the call below sets it,
					// and the check after this block clears it. Player 1 is mirrored here and
					// restored by the call below.
					if((spieler.id() == herausforderung.teilnehmer().get(0).id() && switchedCoordinates) || (spieler.id() == herausforderung.teilnehmer().get(1).id() && !switchedCoordinates))
						this.switchCoordinates();
					
					// Synchron mit einer Timeout von 1000ms bei Lokal sonst 3000ms; sendet die Daten an jeden Spieler und wartet auf dessen Antwort 
					spieler.sendeZustandSynchron(spielzustand.meta(), herausforderung.istLokal() ? 1000 : 2000 + 1000, new StandardSpielzugVerwalter());

					// Switching twice gives width - (width - x) = x, so this undoes or toggles the
					// mirroring done above.
					this.switchCoordinates();
					
					herausforderung.setDuration((int)(System.currentTimeMillis() - spielanfang));
					herausforderung.update();					
				}
				
				// Ensures the ball is back in real coordinates before the next player or moveBall
				// uses it.
				if(switchedCoordinates)
					this.switchCoordinates();
				
				// Fuer den Fall das das Spielende schon vorher feststeht
				if(herausforderung.isSpielende())
					break;
			}
			
			// The ball moves only once per round, after all paddle moves are applied.
			moveBall();
			
			// RUNDE ENDE -------------------------------------------------------------------------------------------------------

			herausforderung.momentaufnahme(spielzustand.meta());
			herausforderung.updateRound(1);
			herausforderung.setDuration((int)(System.currentTimeMillis() - spielanfang));
			herausforderung.update();
		}

		// Zuschreibung der Gewinner und setze Punkte
		herausforderung.momentaufnahme(spielzustand.meta());
		// On equal scores neither player is marked as winner.
		if(getSchlaeger(herausforderung.teilnehmer().get(0)).punktzahl() > getSchlaeger(herausforderung.teilnehmer().get(1)).punktzahl())
			herausforderung.teilnehmer().get(0).gewinnt();
		else if(getSchlaeger(herausforderung.teilnehmer().get(1)).punktzahl() > getSchlaeger(herausforderung.teilnehmer().get(0)).punktzahl())
			herausforderung.teilnehmer().get(1).gewinnt();
		herausforderung.teilnehmer().get(0).setzePunkte(getSchlaeger(herausforderung.teilnehmer().get(0)).punktzahl());
		herausforderung.teilnehmer().get(1).setzePunkte(getSchlaeger(herausforderung.teilnehmer().get(1)).punktzahl());
		
		herausforderung.ausgabe("Spielende");

		if(herausforderung.alleRechenpunkteAufgebraucht())
			herausforderung.ausgabe("Alle Rechenpunkte sind aufgebraucht");
	}

	/**
	 * Entrypoint for "Spielzug" clicks sent be this player.
	 */
	class StandardSpielzugVerwalter implements SpielzugVerwalter { 
		@Override
		public void zug(Spieler spieler, MetaContainer zug , int zeit) {
			// Adds the reported time and counts the move for this player.
			spieler.setzeZugDauer(spieler.zugDauer() + zeit);
			spieler.setzeZuege(spieler.zuege() + 1);

			// Only the first element named nachOben or nachUnten takes effect, so one reply moves
			// the paddle at most one row.
			for(MetaContainer.MetaElement me : zug.getMetaElement())
				if(me.getName().equals("nachOben")) {
					nachObenLogik(spieler);
					break;
				} else
				if(me.getName().equals("nachUnten")) {
					nachUntenLogik(spieler);
					break;
				}
			
			spielzustand.uebernehmen(true);
		}
	}

	/**
	 * Walls compare exact integer rows, so a bounce happens only when a step lands on row 0 or row
	 * 59.
	 */
	private void checkBorders() {
		Spiel.Zustand.Ball ball = spielzustand.listeBall().get(0);
		// Moving upward on the top row reflects the angle vertically, e.g. 60 becomes 300.
		if (ball.yKoordinate() == 0 && angle >= 0 && angle <= 180) {
			// y(Höhe (0,0 ganz oben links)
			angle = 360 - angle;
			herausforderung.ausgabe("Neuer Winkel: " + angle);
			geschwindigkeit = geschwindigkeit * 1.05;
		}
		else if (ball.yKoordinate() == height - 1 && angle >= 180 && angle <= 360) {
			angle = 360 - angle;
			herausforderung.ausgabe("Neuer Winkel: " + angle);
			geschwindigkeit = geschwindigkeit * 1.05;
		}
		// Left paddle hit: ball in column 1, row offset from the paddle's top between 0 and 5, and
		// moving leftward (90 to 270).
		if (ball.xKoordinate() == 1 && between(ball.yKoordinate() - getSchlaeger(herausforderung.teilnehmer().get(0)).yKoordinate(), 0, 5) && between(angle, 90, 270)) {
			// Offsets 2 and 3 are the paddle's centre and give a clean reflection; other offsets
			// get a random deflection below.
			int zufaellig = (ball.yKoordinate() - getSchlaeger(herausforderung.teilnehmer().get(0)).yKoordinate()) >= 2
					&& (ball.yKoordinate() - getSchlaeger(herausforderung.teilnehmer().get(0)).yKoordinate()) <= 3 ? 0 : 1;
			int oberhalb = (ball.yKoordinate() - getSchlaeger(herausforderung.teilnehmer().get(0)).yKoordinate()) <= 1 ? 1 : 0;

			// Horizontal reflection: 180 becomes 0, 200 becomes 340 (540 - 200), 150 becomes 30.
			if (angle != 90 && angle != 270) {
				if (angle == 180)
					angle = 0;
				else if (angle > 180)
					angle = 540 - angle;
				else if (angle < 180)
					angle = 180 - angle;
			}

			if (zufaellig != 0) {
				// angucken, ob oberhalb oder unterhalb
				int zielWinkel;
				// Targets 70 or 430 (70 + 360) for upper hits and -70 or 290 for lower hits, so
				// the blend never crosses 0. Example: angle 340, upper hit, r = 0.5 gives 385,
				// wrapped to 25.
				if (oberhalb != 0) {
					if (angle < 90) {
						zielWinkel = 70;
					} else {
						zielWinkel = 430;
					}
				} else {
					if (angle < 90) {
						zielWinkel = -70;
					} else {
						zielWinkel = 290;
					}
				}
				double zufaelligZwischen0Und1 = Math.random();
				// Random weighted average of the reflected angle and the target, truncated to an
				// int.
				angle = (int) (zufaelligZwischen0Und1 * angle + (1.0 - zufaelligZwischen0Und1) * zielWinkel);
				if (angle < 0)
					angle += 360;
				else if (angle > 360)
					angle -= 360;
			}
			herausforderung.ausgabe("Neuer Winkel: " + angle);
			geschwindigkeit = (geschwindigkeit * 1.05);

		} else if (ball.xKoordinate() == width - 1 && between(ball.yKoordinate() - getSchlaeger(herausforderung.teilnehmer().get(1)).yKoordinate(), 0, 5)
				&& (between(angle, 0, 90) || between(angle, 270, 360))) {
			int zufaellig = (ball.yKoordinate() - getSchlaeger(herausforderung.teilnehmer().get(1)).yKoordinate()) >= 2
					&& (ball.yKoordinate() - getSchlaeger(herausforderung.teilnehmer().get(1)).yKoordinate()) <= 3 ? 0 : 1;
			int oberhalb = (ball.yKoordinate() - getSchlaeger(herausforderung.teilnehmer().get(1)).yKoordinate()) <= 1 ? 1 : 0;

			// 0 becomes 180, 30 becomes 150, 300 becomes 240 (540 - 300); 90 and 270 stay
			// unchanged.
			if (angle != 90 && angle != 270) {
				if (angle == 0)
					angle = 180;
				else if (between(angle, 0, 90))
					angle = 180 - angle;
				else if (between(angle, 270, 360))
					angle = 540 - angle;
			}

			// Targets 110 (upper) or 250 (lower) lie in 90 to 270, like the reflected angle, so no
			// wrapping is needed.
			if (zufaellig != 0) {
				// angucken, ob oberhalb oder unterhalb
				int zielWinkel;
				if (oberhalb != 0) {
					zielWinkel = 110;
				} else {
					zielWinkel = 250;
				}
				double zufaelligZwischen0Und1 = Math.random();
				angle = (int) (zufaelligZwischen0Und1 * angle + (1.0 - zufaelligZwischen0Und1) * zielWinkel);
			}

			herausforderung.ausgabe("Neuer Winkel: " + angle);
			geschwindigkeit = (geschwindigkeit * 1.05);
		}
	}
	
	/**
	 * Both bounds are inclusive.
	 */
	private boolean between(int wert, int untere, int obere) {
		return wert >= untere && wert <= obere;
	}
	
	/**
	 * Returns true when the ball has left the field in its direction of travel; the scorer gets a
	 * point and the ball is served toward them.
	 */
	private boolean checkRoundEnd() {
		boolean punktet = false;
		Spiel.Zustand.Ball ball = spielzustand.listeBall().get(0);
		
		if (ball.xKoordinate() <= 0 && between(angle, 90, 270)) {
			// The snapshot records the ball at the scoring position, before einwurf moves it back.
			herausforderung.momentaufnahme(spielzustand.meta());
			punktet = true;
			
			getSchlaeger(herausforderung.teilnehmer().get(1)).punktzahl(getSchlaeger(herausforderung.teilnehmer().get(1)).punktzahl()+1);
			einwurf(true);
			herausforderung.ausgabe("Spieler 2 punktet");
			herausforderung.ausgabe("Neuer Winkel: " + angle);
		} else if (ball.xKoordinate() >= width && (between(angle, 0, 90) || between(angle, 270, 360))) {
			herausforderung.momentaufnahme(spielzustand.meta());
			punktet = true;
			
			getSchlaeger(herausforderung.teilnehmer().get(0)).punktzahl(getSchlaeger(herausforderung.teilnehmer().get(0)).punktzahl()+1);
			einwurf(false);
			herausforderung.ausgabe("Spieler 1 punktet");
			herausforderung.ausgabe("Neuer Winkel: " + angle);
		}
		
		return punktet;
	}
	
	/**
	 * Advances in whole unit steps, then one fractional step, checking after each step so bounces
	 * take effect mid-move. Example: speed 1.5 gives one full step and then a 0.5 step.
	 */
	private void moveBall() {
		double geschwindigkeit = this.geschwindigkeit;
		Spiel.Zustand.Ball ball = spielzustand.listeBall().get(0);
		while (geschwindigkeit >= 1) {
			yBall -= Math.sin(Math.toRadians(angle));
			xBall = Math.cos(Math.toRadians(angle)) + xBall;
			ball.xKoordinate((int) xBall);
			ball.yKoordinate((int) yBall);
			geschwindigkeit -= 1;
			checkBorders();
			// Stops after a score so the rest of this round's movement is not applied to the new
			// serve.
			if(checkRoundEnd())
				return;
		}
		// An integral speed leaves 0 here, so no extra step is taken.
		if (geschwindigkeit != 0) {
			yBall -= Math.sin(Math.toRadians(angle)) * geschwindigkeit;
			xBall = Math.cos(Math.toRadians(angle)) * geschwindigkeit + xBall;
			ball.xKoordinate((int) xBall);
			ball.yKoordinate((int) yBall);
			checkBorders();
			checkRoundEnd();
		}
	}
	
	private void nachObenLogik(Spieler spieler) {
		Spiel.Zustand.Schlaeger schlaeger = getSchlaeger(spieler);
		// Clamped to row 0.
		schlaeger.yKoordinate(Math.max(schlaeger.yKoordinate() - 1, 0));
	}
	
	private void nachUntenLogik(Spieler spieler) {
		Spiel.Zustand.Schlaeger schlaeger = getSchlaeger(spieler);
		// Clamped to row 55 (height - 5).
		schlaeger.yKoordinate(Math.min(schlaeger.yKoordinate() + 1, height - 5));
	}
	
	/**
	 * Matches by player id; returns null if no paddle carries that id.
	 */
	private Spiel.Zustand.Schlaeger getSchlaeger(Spieler spieler) {		
		for(Spiel.Zustand.Schlaeger schlaeger : spielzustand.listeSchlaeger()){
			if(spieler.id() == schlaeger.identifikation())
				return schlaeger;
		}
		return null;
	}
	
	/**
	 * Resets both paddles to row 30 and the speed to 1.5, then places the ball 10 columns from the
	 * chosen edge at row 30 (60 / 2).
	 */
	public void einwurf(boolean links) {
		Spiel.Zustand.Ball ball = spielzustand.listeBall().get(0);
		getSchlaeger(herausforderung.teilnehmer().get(0)).yKoordinate(30);
		getSchlaeger(herausforderung.teilnehmer().get(1)).yKoordinate(30);
		geschwindigkeit = 1.5;
		if (links) {
			xBall = 10;
			ball.xKoordinate((int) xBall);
			// Rejection sampling until the angle points rightward, either 30 to 70 (up) or 290 to
			// 330 (down).
			angle = new Random().nextInt(360);
			while (!between(angle, 30, 70) && !between(angle, 290, 330)) {
				angle = new Random().nextInt(360);
			}
		} else {
			xBall = width - 10;
			ball.xKoordinate((int) xBall);
			angle = new Random().nextInt(360);
			// Leftward equivalents: 110 to 150 or 210 to 250.
			while (!between(angle, 110, 150) && !between(angle, 210, 250)) {
				angle = new Random().nextInt(360);
			}
		}

		yBall = height / 2;
		ball.yKoordinate((int) yBall);
	}
	
	/**
	 * Mirrors only the ball's integer x, e.g. 10 becomes 55; xBall stays unchanged. The flag
	 * records whether an odd number of switches is in effect.
	 */
	public void switchCoordinates() {
		Spiel.Zustand.Ball ball = spielzustand.listeBall().get(0);
		ball.xKoordinate(width - spielzustand.listeBall().get(0).xKoordinate());
		switchedCoordinates = !switchedCoordinates;
	}
}
