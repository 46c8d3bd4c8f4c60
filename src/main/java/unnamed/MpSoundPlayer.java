/*
 * Plays sounds through a pool of twenty PooledPlayer objects, each driven by an Android
 * MediaPlayer. play checks its arguments first. It then either restarts a player from the preload
 * cache that has the same sound and start position, or it throttles with canPlay, takes the first
 * free pooled player and prepares it. A player that is not ready at once waits in preparingPlayers
 * until its prepared callback moves it into playingSounds and starts it. stop and setSoundVolume
 * look a sound up first in playingSounds, then in preparingPlayers; the one place holding both
 * locks takes playingSounds first.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class MpSoundPlayer extends AudioPlayer implements MediaPlayer.OnPreparedListener {
	/**
	 * At 0 the delay check in canPlay only skips when a player's start time lies ahead of the
	 * current elapsedRealtime.
	 */
	private static final int MINIMUM_SOUND_PLAY_DELAY = 0;
	/**
	 * A busy player that started the same sound less than 70 ms ago makes canPlay refuse another
	 * play of it.
	 */
	private static final int SAME_SOUND_PLAY_TIME_DISTANCE = 70;
	public float volume;
	/**
	 * Static, so every instance shares one pool; each constructor call replaces it with a fresh
	 * list of twenty idle players.
	 */
	public static ArrayList<PooledPlayer> players;
	private static final int SOUND_POOL_SIZE = 20;
	/**
	 * Preload entries whose startTime is more than 2000 ms behind elapsedRealtime are reset and
	 * dropped by cleanupExpired.
	 */
	private static final long KEEP_PRELOADED_SOUNDS_TIME = 2000;
	public ArrayList<PooledPlayer> preparingPlayers;
	public PreloadCache preloadedSounds = new PreloadCache();

	/**
	 * Maps a sound to the player now playing it; each lookup and insert in this class synchronizes
	 * on the map itself.
	 */
	public HashMap<JavaSound, PooledPlayer> playingSounds;

	public MpSoundPlayer(Context context, boolean enabled, AudioPlayerFactory.AudioBackend backend) {
		super(context, enabled, backend);
		// A disabled player starts muted; later setVolume or setActive calls override this.
		volume = enabled ? 1f : 0f;

		Logger2.info("AUDIO: using android MediaPlayer");

		players = new ArrayList<PooledPlayer>();

		for (int i = 0; i < SOUND_POOL_SIZE; i++) {
			PooledPlayer player = new PooledPlayer();
			players.add(player);
		}

		playingSounds = new HashMap<JavaSound, PooledPlayer>();
		preparingPlayers = new ArrayList<PooledPlayer>();
	}

	public static void log(String message) {
		Logger2.info("MpPlayer - " + message);
	}
	
	/**
	 * what and extra are matched separately, so a code found in neither switch adds nothing and
	 * the line may read just "Code:".
	 */
	public static void logMediaError(String soundName, int what, int extra) {
		String whatS = "Code:";
		log("-----------------------------------");
		log("ERROR for " + soundName);
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			whatS = whatS.concat(" MEDIA_ERROR_UNKNOWN");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			whatS = whatS.concat(" MEDIA_ERROR_SERVER_DIED");
			break;
		}
		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			whatS = whatS.concat(" MEDIA_ERROR_UNSUPPORTED");
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			whatS = whatS.concat(" MEDIA_ERROR_MALFORMED");
			break;
		case MediaPlayer.MEDIA_ERROR_IO :
			whatS = whatS.concat(" MEDIA_ERROR_IO");
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT: 
			whatS = whatS.concat(" MEDIA_ERROR_TIMED_OUT");
			break;
		}
		
		log(whatS);
		log("-----------------------------------");
	}

	/**
	 * Reads busy flags without a lock; the count only feeds log lines.
	 */
	public final int countFreePlayers() {
		int cnt = 0;
		for (int i = 0; i < players.size(); i++) {
			PooledPlayer aplayer = players.get(i);

			if (!aplayer.isBusy()) {
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Matches by identity, unlike playingSounds, which looks up through the map's equals and
	 * hashCode.
	 */
	public final PooledPlayer findPreparingPlayer(Sound sound) {
		synchronized (preparingPlayers) {
			for (int i = 0; i < preparingPlayers.size(); i++) {
				PooledPlayer player = preparingPlayers.get(i);
				if (player.getSound() == sound) {
					return player;
				}
			}
			return null;
		}
	}
	public final void logPreparingPlayerList() {
		synchronized (preparingPlayers) {
			log("preparingPlayersSize: " + preparingPlayers.size());
			for (int i = 0; i < preparingPlayers.size(); i++) {
				if (preparingPlayers.get(i).getSound() == null) {
					log("preparing sound [" + i + "] =" + " NULL!!");
					continue;
				}
				String name = preparingPlayers.get(i).getSound().name;
				if (name != null) {
					log("preparing sound [" + i + "] =" + " " + name);
				}
			}
		}
	}
	/**
	 * Applies one volume to every pooled player, busy or idle.
	 */
	public void setVolume(double volume) {
		this.volume = (float) volume;
		for (int i = 0; i < players.size(); i++) {
			players.get(i).setVolume(this.volume);
		}
	}

	public void release(PooledPlayer player) {
		cleanupPlayer(player);
	}

	@Override
	public void setActive(boolean active) {
		if (enabled)  log("set active: " + active);
		// Sets every pooled player to full volume or silence through setVolume.
		setVolume(active ? 1 : 0);
	}

	@Override
	public void setSoundVolume(Sound sound, int volume) {
		Objects.requireNonNull(sound, "sound is null");

		// A sound that is neither playing nor preparing is left unchanged.
		PooledPlayer player = findPlayingPlayer(sound);
		if (player != null) {
			player.setPlayerVolume(volume);
		} else {
			if (enabled)  log("setting volume of preparing player to " +volume);
			player = findPreparingPlayer(sound);
			if (player != null) {
				player.setPlayerVolume(volume);
			}
		}
	}

	@Override
	public void play(Sound sound, double startposition, double endposition, double speed, int volume, double panning) {
		Objects.requireNonNull(sound, "sound is null");
		if (startposition < 0)
			throw new IllegalArgumentException("startposition < 0");
		if (volume < 0)
			throw new IllegalArgumentException("volume < 0");
		if (volume > 100)
			throw new IllegalArgumentException("volume > 100");
		if (panning < -1)
			throw new IllegalArgumentException("panning < -1");
		if (panning > 1)
			throw new IllegalArgumentException("panning > 1");
		// An endposition of 0 means no end; otherwise it must exceed the start, e.g. start 2.0
		// with end 1.5 throws, while end 2.5 passes.
		if (endposition != 0 && endposition <= startposition)
			throw new IllegalArgumentException("endposition has illegal value (must be 0 or > startposition)");

		if (!(sound instanceof JavaSound)) {
			throw new IllegalArgumentException("sound is not a java sound");
		}
		final JavaSound javaSound = (JavaSound) sound;
 
		try {
			// A cache hit needs the same sound and an exactly equal start position; takePreloaded
			// removes the entry it returns.
			PooledPlayer preloadedPlayer = preloadedSounds.takePreloaded(javaSound, startposition);
		
			if (preloadedPlayer != null) {
				// Since takePreloaded already removed the matched entry, forget usually finds
				// nothing here and sweeps expired entries instead.
				if (!canPlay(javaSound)) {
					preloadedPlayer.reset();
					preloadedSounds.forget(javaSound, startposition);
					return;
				}
				preloadedPlayer.configure(volume, panning, endposition, speed);
				
				// The cached player is prepared again after configure; if it still reports not
				// prepared, it is neither started nor tracked.
				preloadedPlayer.prepare();
				if (preloadedPlayer.isPrepared()) {
					MpSoundPlayer.log("sound prepared");
					preloadedPlayer.setStartTime(SystemClock.elapsedRealtime());
			
					preloadedPlayer.startPlaying( MpSoundPlayer.this);
					synchronized (playingSounds) {
						playingSounds.put(javaSound, preloadedPlayer);
					}
				} else {
					MpSoundPlayer.log("WARNING *** > sound " + (javaSound.name) + " is not prepared. but it should");
				}
			} else {
				if (!canPlay(javaSound)) {
					return;
				}
				final PooledPlayer player;
				// Throws PoolFullException when all players are busy, which ends play in the catch
				// below with a log line.
				player = acquirePlayer();
				// Each uncached play gets a new MediaPlayer, which initialize hands to the pooled
				// player.
				final MediaPlayer mediaPlayer = new MediaPlayer();

				if (player != null) {
					player.initialize(getContext(), mediaPlayer, javaSound, volume, panning, startposition, endposition, speed);
					if (enabled && player.getSound() != null) {

						String name = player.getSound().name;
						
						
						log("new " + (player.isLooped() ? "looped" : "sound") + " [" + countFreePlayers() + "/"
								+ SOUND_POOL_SIZE + " players free] " + name);
					}
				} else {
					return;
				}
				player.setSoundName(javaSound.name);
				player.prepare();

				// If prepare already left the player ready it starts at once; otherwise the
				// asynchronous path below runs.
				if (player.isPrepared()) {
					log("sound prepared - start " + player.getSound().name);
					player.startPlaying(MpSoundPlayer.this);
					synchronized (playingSounds) {
						playingSounds.put(javaSound, player);
					}
				} else {
					synchronized (preparingPlayers) {
						// Listed before the listener is set and prepareAsync runs, so the callback
						// can find it; stop may remove it in the meantime.
						preparingPlayers.add(player);
					}
					if (enabled) {
						log("adding to preparing sounds: " + javaSound.name);
						logPreparingPlayerList();
					}
					final MpSoundPlayer mpPlayer = MpSoundPlayer.this;
					
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							PooledPlayer preparedPlayer;
							synchronized (preparingPlayers) {
								// A missing entry means stop removed the player while it was
								// preparing, so it must not start.
								preparedPlayer = preparingPlayers.contains(player) ? player : null;
							}

							if (preparedPlayer != null) {
								preparedPlayer.setPrepared(true);
								synchronized (playingSounds) { // lock order: playingSounds before preparingPlayers
									synchronized (preparingPlayers) {
										preparingPlayers.remove(preparedPlayer);
										if (enabled) {
											log("prepared, removing from preparing sounds: " + javaSound.name);
											logPreparingPlayerList();
										}
										playingSounds.put(javaSound, preparedPlayer);
								
									}
								} 
								// Started after both locks are released, so startPlaying runs
								// without holding either collection.
								preparedPlayer.startPlaying(mpPlayer);
							} else {
								if (enabled) {
									log("sound not found in preparingSounds: " + javaSound.name);
								}
							}
						}
					});
					if (enabled) {
						// Returning false from onError lets MediaPlayer go on to its completion
						// handling; this listener is installed only when enabled.
						mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

							@Override
							public boolean onError(MediaPlayer mp, int what, int extra) {
								logMediaError(javaSound.name, what, extra);
								return false;
							}
							
						});
					}
					try {
						// Stamping the start before preparation lets canPlay throttle repeats of
						// this sound while it prepares, as long as the player counts as busy.
						player.setStartTime(SystemClock.elapsedRealtime());
						mediaPlayer.prepareAsync();
					} catch (IllegalStateException e) {
						if (enabled) {
							log("WARNING: illegal MediaPlayer state!");
						}
						// On IllegalStateException the MediaPlayer is stopped and prepareAsync
						// tried once more; a failure there reaches the caller.
						mediaPlayer.stop();
						mediaPlayer.prepareAsync();
					}
				}
			}
		} catch (PoolFullException e) {
			// Pool exhaustion is only logged; the sound does not play.
			log("ERROR: SoundPlayer pool is full!");
		}
	}

	@Override
	public void stop(Sound sound, int volume) {
		Objects.requireNonNull(sound, "sound is null");

		// A player still preparing is taken out of preparingPlayers first, so its pending
		// onPrepared callback finds nothing and does not start it.
		PooledPlayer player = findPlayingPlayer(sound);

		if (player == null) {
			player = findPreparingPlayer(sound);
			if (player != null) {
				if (enabled) {
					log("removing from prepared: " + player.getSound().name);
				}
				synchronized (preparingPlayers) {
					preparingPlayers.remove(player);
				}
			}
		}
		if (player != null) {
			cleanupPlayer(player);
		}
	}

	@Override
	public void reset() {
		// Resets every pooled player and empties the shared static list; after that acquirePlayer
		// throws PoolFullException for every play until a new instance refills the pool.
		if (players == null)  {
			return;
		}
		for (int i = 0; i < players.size(); i++) {
			PooledPlayer apr = players.get(i);
			apr.reset();
		}
		players.clear();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// Starts whichever MediaPlayer reports prepared to this instance.
		mediaPlayer.start();
	}

	@Override
	public void load(Context context, String path, SoundFile soundFile, SoundCallback callback) throws IOException {
		if (enabled)  log(path);
		// soundFile must be a JavaSound or the cast below throws; path and callback are set before
		// open.
		soundFile.setPath(path);
		soundFile.setCallback(callback);
		((JavaSound)soundFile).open();
	}

	/**
	 * Returns true for a null sound or when no busy player blocks it. Example: the same sound
	 * started at 1000 ms and now is 1050 ms gives 50 < 70, so false; at 1080 ms it is allowed. A
	 * start time of -1 is never counted.
	 */
	public final boolean canPlay(JavaSound sound) {
		long time = SystemClock.elapsedRealtime();
		if (sound != null) {
			for (int i = 0; i < players.size(); i++) {
				PooledPlayer pplayer = players.get(i);

				if (pplayer.isBusy()) {
					long startTime = pplayer.getStartTime();
					if (startTime != -1 && (time - startTime) < MINIMUM_SOUND_PLAY_DELAY) {
						if (sound.name != null)
							log("Will skip playing sound " + sound.name + " cause another sound has been played withing the last " + MINIMUM_SOUND_PLAY_DELAY + " ms");
						return false;
					}

					// also check if the same sound has already been played before

					if (sound.equals(pplayer.getSound()) && startTime != -1 && (time - startTime) < SAME_SOUND_PLAY_TIME_DISTANCE) {
						if (sound.name != null)
							log("Will skip playing sound " + sound.name + " cause it has been played withing the last " + SAME_SOUND_PLAY_TIME_DISTANCE + " ms");
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Does nothing for null; logs an empty name when the player has no sound.
	 */
	public final void cleanupPlayer(PooledPlayer player) {
		if (player != null) {
			String name = null;

			if (player.getSound() != null) {
				name = player.getSound().name;
			} else {
				name = "";
			}
			String soundOrLooped = player.isLooped() ? "looped" : "sound";

			player.release(playingSounds);

			if (enabled) {
				if (name != null) {
					log("cleanup " + soundOrLooped + " [" + countFreePlayers() + "/" + SOUND_POOL_SIZE + " players free] " + name);
				}
			}
		}
	}

	/**
	 * Looked up through the sound's equals and hashCode while holding the map's lock.
	 */
	public final PooledPlayer findPlayingPlayer(Sound sound) {
		synchronized (playingSounds) {
			return playingSounds.get(sound);
		}
	}

	/**
	 * Linear scan returning the first player, in list order, that is not busy.
	 */
	public final PooledPlayer acquirePlayer() throws PoolFullException {

		for (int i = 0; i < players.size(); i++) {
			PooledPlayer pplayer = players.get(i);

			if (!pplayer.isBusy()) {

				return pplayer;
			}
		}
		throw new PoolFullException();
	}

	public class PoolFullException extends Exception {
	}
	
	// pooling of SFX
	public static class PreloadEntry {
		public PooledPlayer player;
		/**
		 * Compared with elapsedRealtime by cleanupExpired; it is a separate field from the
		 * player's own start time.
		 */
		public long startTime;
	}

	public class PreloadCache {
		public ArrayList<PreloadEntry> entries = new ArrayList<PreloadEntry>();

		/**
		 * Resets and removes the first entry that matches the sound and exact start, then returns
		 * at once, so the for-each never continues over the changed list; only when nothing
		 * matches does it sweep expired entries.
		 */
		public void forget(JavaSound sound, double startPosition) {
			synchronized(entries) {
				for (PreloadEntry entry : entries) {
					if (sound.equals(entry.player.getSound())) {
						if (startPosition == entry.player.getStartPosition()) {
							entry.player.reset();
							entries.remove(entry);
							if (enabled) {
								String name = entry.player.getSound().name;
								if (name != null) {
									Logger2.info("explicitly forgetting sound: " + name);
									Logger2.info("forget: cleanup [" + countFreePlayers() + "/" + SOUND_POOL_SIZE + " players free] " + name);
								}
							}
							return;
						}
					}
				}
			}
			cleanupExpired();
		}
		
		/**
		 * Counts the index alongside the for-each so the match can be removed by index; returning
		 * right after removal avoids iterating a modified list. The player is handed back without
		 * a reset.
		 */
		public PooledPlayer takePreloaded(JavaSound sound, double startPosition) {
			synchronized (entries) {
				int i = 0;
				for (PreloadEntry entry : entries) {
					if (sound.equals(entry.player.getSound())) {
						if (startPosition == entry.player.getStartPosition()) {
							if (enabled) {
								String name = entry.player.getSound().name;
								if (name != null) {
									Logger2.info("found preloaded sound: " + name);
								}
							}
							entries.remove(i);
							return entry.player;
						}
					}
					i++;
				}
				return null;
			}
		}

		public final void cleanupExpired() {
			long time = SystemClock.elapsedRealtime();
			synchronized (entries) {

				// Walking backwards keeps removal by index from skipping the next entry. Example
				// at now 5000: startTime 2500 gives 2500 > 2000 and is dropped, while startTime
				// 3000 gives exactly 2000 and stays.
				for (int i = entries.size()-1; i>=0; i--) {
					PreloadEntry entry = entries.get(i);

					if (time -  entry.startTime > KEEP_PRELOADED_SOUNDS_TIME) {
	
						if (enabled) {
							String name = entry.player.getSound().name;
							if (name != null) {
								Logger2.info("Removing sound: " + name);
							}
						}
						entry.player.reset();
						entries.remove(i);
					}

				}
				if (enabled) {
				
					Logger2.info("cleanup: cleanup [" + countFreePlayers() + "/" + SOUND_POOL_SIZE + " players free] ");
				}
			}
 		}
	}
}
