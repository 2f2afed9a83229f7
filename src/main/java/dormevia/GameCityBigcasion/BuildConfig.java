package dormevia.GameCityBigcasion;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
