/*
 * Concrete game activity that adds nothing and inherits all behaviour from ChargeActivity.
 */
package dormevia.GameCityBigcasion;

import network.ChargeActivity;

public class GameCity761Activity extends ChargeActivity {
	
}
