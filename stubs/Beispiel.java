// Das Beispiel, Stand-in fuer die BwInf-Plattform: spielt eine Herausforderung zwischen zwei KIs, die dem Ball folgen.
import de.tu_darmstadt.di.bwinf.core.challenge.Herausforderung;
import de.tu_darmstadt.di.bwinf.core.metamodel.MetaContainer;
import de.tu_darmstadt.di.bwinf.core.player.Spieler;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class Beispiel {

	public static void main(String[] args) {
		List<Spieler> teilnehmer = Arrays.asList(new Spieler(1, folgeBall(1)), new Spieler(2, folgeBall(2)));
		Herausforderung herausforderung = new Herausforderung(teilnehmer);

		new PlugInMain().spielen(herausforderung, startzustand(teilnehmer));

		String gewinner = "keiner";
		for(Spieler spieler : teilnehmer) {
			System.out.println("Punkte Spieler " + spieler.id() + ": " + spieler.punkte());
			if(spieler.gewonnen())
				gewinner = "Spieler " + spieler.id();
		}
		System.out.println("Gewinner: " + gewinner);
		System.out.println("Momentaufnahmen: " + herausforderung.momentaufnahmen().size());
	}

	/** Der Startzustand: ein Ball und ein Schlaeger je Teilnehmer */
	public static MetaContainer startzustand(List<Spieler> teilnehmer) {
		MetaContainer start = new MetaContainer();
		start.getMetaElement().add(new MetaContainer.MetaElement("Ball"));
		for(Spieler spieler : teilnehmer) {
			MetaContainer.MetaElement schlaeger = new MetaContainer.MetaElement("Schlaeger");
			schlaeger.setWert("identifikation", spieler.id());
			start.getMetaElement().add(schlaeger);
		}
		return start;
	}

	/** Eine KI, die ihren Schlaeger zum Ball hin bewegt */
	public static Function<MetaContainer, MetaContainer> folgeBall(int id) {
		return zustand -> {
			int ball = 0;
			int schlaeger = 0;
			for(MetaContainer.MetaElement me : zustand.getMetaElement())
				if(me.getName().equals("Ball"))
					ball = me.getWert("yKoordinate");
				else if(me.getWert("identifikation") == id)
					schlaeger = me.getWert("yKoordinate");
			return zug(ball < schlaeger + 2 ? "nachOben" : "nachUnten");
		};
	}

	/** Ein Zug mit einem Element dieses Namens */
	public static MetaContainer zug(String name) {
		MetaContainer zug = new MetaContainer();
		zug.getMetaElement().add(new MetaContainer.MetaElement(name));
		return zug;
	}
}
