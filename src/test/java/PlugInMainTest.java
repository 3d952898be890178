/*
 * Runs the Pong plug-in against scripted KIs and checks the finished challenge. The spiele helper
 * wraps each KI function in a Spieler, sends System.out to a buffer while PlugInMain.spielen plays
 * from the example start state, and saves the captured text in ausgabe. Each test then compares
 * players' points, the recorded snapshots and that text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.tu_darmstadt.di.bwinf.core.challenge.Herausforderung;
import de.tu_darmstadt.di.bwinf.core.metamodel.MetaContainer;
import de.tu_darmstadt.di.bwinf.core.player.Spieler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

public class PlugInMainTest {

	/** Die Ausgabe des letzten Spiels */
	private String ausgabe;

	@Test
	public void spielZweierKIsBisZumEnde() {
		Herausforderung herausforderung = spiele(Beispiel.folgeBall(1), Beispiel.folgeBall(2));
		Spieler erster = herausforderung.teilnehmer().get(0);
		Spieler zweiter = herausforderung.teilnehmer().get(1);
		// The game must stop either at round 1000 or once a player has at least 120 points.
		assertTrue(herausforderung.getRound() == 1000 || Math.max(erster.punkte(), zweiter.punkte()) >= 120);

		List<MetaContainer> aufnahmen = herausforderung.momentaufnahmen();
		// The last snapshot holds the final state, so its Schlaeger scores must match the players'
		// points.
		List<Spiel.Zustand.Schlaeger> schlaeger = new Spiel.Zustand(aufnahmen.get(aufnahmen.size() - 1)).listeSchlaeger();
		assertEquals(erster.punkte(), schlaeger.get(0).punktzahl());
		assertEquals(zweiter.punkte(), schlaeger.get(1).punktzahl());
		// The limit -1 keeps trailing empty pieces, so the piece count minus one is the number of
		// matches: text ending in two "Spieler 1 punktet" lines splits into 3 pieces, giving 2.
		assertEquals(erster.punkte(), ausgabe.split("Spieler 1 punktet", -1).length - 1);
		assertEquals(zweiter.punkte(), ausgabe.split("Spieler 2 punktet", -1).length - 1);
		assertEquals(erster.punkte() > zweiter.punkte(), erster.gewonnen());
		assertEquals(zweiter.punkte() > erster.punkte(), zweiter.gewonnen());
		assertTrue(ausgabe.contains("==== Halbzeit ====") && ausgabe.contains("Spielende"));

		// Start, jede Runde, jeder Punkt und das Ende
		assertEquals(1 + herausforderung.getRound() + erster.punkte() + zweiter.punkte() + 1, aufnahmen.size());
	}

	@Test
	public void kisSteuernIhreSchlaeger() {
		List<Integer> xErster = new ArrayList<Integer>();
		List<Integer> xZweiter = new ArrayList<Integer>();
		Herausforderung herausforderung = spiele(immer("nachOben", xErster), immer("nachUnten", xZweiter));

		// Snapshot 1 is the first one after the start state.
		List<Spiel.Zustand.Schlaeger> ersteRunde = new Spiel.Zustand(herausforderung.momentaufnahmen().get(1)).listeSchlaeger();
		assertEquals(29, ersteRunde.get(0).yKoordinate());
		assertEquals(31, ersteRunde.get(1).yKoordinate());
		for(MetaContainer aufnahme : herausforderung.momentaufnahmen()) {
			List<Spiel.Zustand.Schlaeger> schlaeger = new Spiel.Zustand(aufnahme).listeSchlaeger();
			// One KI always moves up and the other always down, so these checks show the paddles
			// stay inside 0 to 55.
			assertTrue(schlaeger.get(0).yKoordinate() >= 0 && schlaeger.get(1).yKoordinate() <= 55);
		}
		for(Spieler spieler : herausforderung.teilnehmer())
			assertEquals(herausforderung.getRound(), spieler.zuege());
		// der zweite Spieler bekommt x gespiegelt
		assertEquals(65, xErster.get(0) + xZweiter.get(0));
	}

	@Test
	public void ohneZweiSpielerKeineRunde() {
		// A third player must stop the game before any round is played.
		Herausforderung herausforderung = spiele(Beispiel.folgeBall(1), Beispiel.folgeBall(2), Beispiel.folgeBall(3));
		assertTrue(ausgabe.contains("Es muessen genau zwei Spieler an der Herausforderung teilnehmen"));
		assertEquals(0, herausforderung.getRound());
	}

	@Test
	public void abgestuerzteKIsBeendenDasSpiel() {
		// Spieler catches this RuntimeException and marks the KI as crashed, so no move reaches
		// the move handler.
		Function<MetaContainer, MetaContainer> absturz = zustand -> {
			throw new IllegalStateException();
		};
		Herausforderung herausforderung = spiele(absturz, absturz);
		assertEquals(1, herausforderung.getRound());
		for(Spieler spieler : herausforderung.teilnehmer()) {
			assertFalse(spieler.gewonnen());
			assertEquals(0, spieler.punkte());
		}
	}

	/** Eine KI, die immer denselben Zug antwortet und die x des Balls merkt, die sie bekommt */
	private static Function<MetaContainer, MetaContainer> immer(String zug, List<Integer> xBall) {
		return zustand -> {
			// The KI gets its own copy of the state, so this records the ball x that the player
			// actually saw.
			xBall.add(new Spiel.Zustand(zustand).listeBall().get(0).xKoordinate());
			return Beispiel.zug(zug);
		};
	}

	/** Spielt eine Herausforderung zwischen diesen KIs, wie die Plattform sie startet */
	@SafeVarargs
	private final Herausforderung spiele(Function<MetaContainer, MetaContainer>... kis) {
		List<Spieler> teilnehmer = new ArrayList<Spieler>();
		// Ids start at 1, matching folgeBall(1) and the "Spieler 1" text.
		for(int i = 0; i < kis.length; i++)
			teilnehmer.add(new Spieler(i + 1, kis[i]));
		Herausforderung herausforderung = new Herausforderung(teilnehmer);

		PrintStream out = System.out;
		ByteArrayOutputStream puffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(puffer));
		try {
			new PlugInMain().spielen(herausforderung, Beispiel.startzustand(teilnehmer));
		} finally {
			System.setOut(out);
		}
		ausgabe = puffer.toString();
		return herausforderung;
	}
}
