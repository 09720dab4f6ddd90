// The strike that full energy buys: it falls on the player's unit and, after a
// short countdown, hits every enemy unit and building in its radius.
public final class SpecialUnit extends Unit {
	public static final int RADIUS = 96;
	public static final int DAMAGE = 300;

	public SpecialUnit(final int x, final int y) {
		super(16, -1, x, y, 1);
		// the countdown
		this.attributes[5] = 20;
	}
}
