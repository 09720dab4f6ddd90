/*
 * Plays one MIDI track at a time from /bin and remembers the requested track and loop even with
 * sound off. A request for the track already playing leaves it running; any other request closes
 * the current player first.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// Tracks: 1 the battle, 4 the statistics, 5 the menus.
public final class SoundPlayer {
	public static int currentTrack = -1;
	public static int currentLoop;
	private static Player player;
	private static int playingTrack = -1;

	public static final void play(final int track, final int loop) {
		SoundPlayer.currentTrack = track;
		SoundPlayer.currentLoop = loop;
		if (!GameController.soundOn
				|| (SoundPlayer.player != null && SoundPlayer.playingTrack == track)) {
			return;
		}
		stop();
		try {
			// "1".getClass() only gives access to getResourceAsStream.
			SoundPlayer.player = Manager.createPlayer("1".getClass()
					.getResourceAsStream("/bin/music" + track + ".mid"),
					"audio/midi");
			SoundPlayer.player.setLoopCount(loop);
			SoundPlayer.player.start();
			SoundPlayer.playingTrack = track;
		} catch (Exception ex) {
			ex.printStackTrace();
			// After a failure no player is left, so the next request for this track tries again.
			SoundPlayer.player = null;
		}
	}

	public static final void stop() {
		if (SoundPlayer.player == null) {
			return;
		}
		SoundPlayer.player.close();
		SoundPlayer.player = null;
	}
}
