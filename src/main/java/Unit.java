// Everything on the battlefield: a building, a unit or a strike.
public class Unit {
	// 16 on the field, 32 ally, 64 the player's unit, 128 enemy, 256 capturable enemy
	public int flags;
	// [0] unit type, -1 for a building; [5] frames until the next shot; [8] x, [9] y in field pixels
	public int[] attributes = new int[10];
	// {now, max}
	public int[] health = new int[2];
	// frames it flashes after a hit
	public int alertTimer;

	public Unit(final int flags, final int type, final int x, final int y,
			final int health) {
		this.flags = flags;
		this.attributes[0] = type;
		this.attributes[8] = x;
		this.attributes[9] = y;
		this.health[0] = health;
		this.health[1] = health;
	}

	public final boolean hasFlag(final int flag) {
		return (this.flags & flag) != 0;
	}
}
