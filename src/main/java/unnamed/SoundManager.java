/*
 * Plays audio resources through the MMAPI Manager and Player on a worker thread, reusing the
 * current player when the same resource is played again. play checks device state, maps the
 * requested MIME type to one the device supports, records the request, releases any player for a
 * different resource and starts a thread that executes run. run then creates, realizes and starts
 * a player or restarts the loaded one. playerUpdate receives the player's events, keeps the last
 * one in playerState and passes them to the listener as codes. play and run share the object lock
 * and the player, loadedResource and request fields.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class SoundManager implements Runnable, PlayerListener {
    /**
     * Last event string from playerUpdate; with deviceLocked set, play and killPlayer refuse to
     * act while it is started or deviceUnavailable.
     */
    private String playerState = "uninitialized";
    public String resourcePath = "";
    /**
     * Resource of the live player, set only after createPlayer succeeds and emptied when
     * killPlayer releases the player; run compares the request with it to decide whether to reuse
     * the player.
     */
    private String loadedResource = "";
    private String loadedMimeType = "";
    private String resourceName = "";
    private String mimeType = "audio/x-wav";
    private boolean pendingLoad = false;
    private boolean gcAfterRelease = true;
    private Player player = null;
    private Thread playThread = null;
    /**
     * Applied through VolumeControl (range 0 to 100) only when volumeSet is true and the level is
     * not 100, so full volume leaves the player's default.
     */
    private int volumeLevel = 100;
    private boolean volumeSet = false;
    /**
     * Values 0 and 1 leave the player's default single play; any other value goes to setLoopCount,
     * where -1 loops without end.
     */
    private int loopCount = 1;
    private boolean deviceLocked = false;
    private boolean debugEnabled = false;
    private String debugLog = "";
    private long startTimeMillis = 0;
    private SoundListener listener = null;

    /**
     * Names for listener event codes by index, e.g. code 7 is Player Error and code 11 is Player
     * Closed.
     */
    public static final String[] eventNames = {
        "Nothing",
        "Precache Sound Start",
        "Precache Sound End",
        "Play Sound Start",
        "Play Sound End",
        "Play Sound Aborted",
        "Kill Player Aborted",
        "Player Error",
        "Precache Sound Aborted",
        "Device Available",
        "Device Unavailable",
        "Player Closed"
    };

    /**
     * play and run hold the same lock, so a new request waits until the previous thread has
     * created or started its player, and a player is never released while it is being set up.
     */
    public synchronized boolean play(String resource, String mime, int loops) {
        // With the device locked, a request while a sound is playing or the device is unavailable
        // is refused and reported as code 5.
        if (deviceLocked && (playerState.equals("started") || playerState.equals("deviceUnavailable"))) {
            if (listener != null) {
                listener.onSoundEvent(this, 5);
            }
            return false;
        }
        // If the same resource is waiting to be precached, the request only clears that flag and
        // reports code 2, without starting a thread.
        if (pendingLoad && resource.equals(loadedResource)) {
            pendingLoad = false;
            if (listener != null) {
                listener.onSoundEvent(this, 2);
            }
            return true;
        }
        String found = findSupportedType(mime);
        if (found != null) {
            resourceName = resource;
            mimeType = found;
            loopCount = loops;
            // killPlayer(false) keeps the player when the requested resource is the loaded one, so
            // run can restart it without reloading.
            killPlayer(false);
            playThread = new Thread(this);
            playThread.start();
            return true;
        }
        if (listener != null) {
            listener.onSoundEvent(this, 7);
        }
        System.out.println("Unsupported mime-type: " + mime);
        return false;
    }

    /**
     * Runs on the thread started by play, holding the same lock. A pending precache realizes and
     * prefetches a new player without starting it; a request for the loaded resource restarts the
     * existing player; any other request builds and starts a new one. Any exception reports code 7
     * and releases the player.
     */
    public synchronized void run() {
        try {
            if (pendingLoad) {
                if (listener != null) {
                    listener.onSoundEvent(this, 1);
                }
                if (!resourceName.equals(loadedResource)) {
                    createPlayer();
                    player.realize();
                    if (volumeSet && volumeLevel != 100) {
                        System.out.println("Setting Volume to " + volumeLevel);
                        try {
                            VolumeControl vc = (VolumeControl) player.getControl("javax.microedition.media.control.VolumeControl");
                            vc.setLevel(volumeLevel);
                        } catch (Exception e) {
                            System.out.println("Unable to set volume: " + e.toString());
                        }
                    }
                    player.prefetch();
                }
                pendingLoad = false;
                if (listener != null) {
                    listener.onSoundEvent(this, 2);
                }
            } else if (resourceName.equals(loadedResource)) {
                if (volumeSet && volumeLevel != 100) {
                    System.out.println("Setting Volume to " + volumeLevel);
                    try {
                        VolumeControl vc = (VolumeControl) player.getControl("javax.microedition.media.control.VolumeControl");
                        vc.setLevel(volumeLevel);
                    } catch (Exception e) {
                        System.out.println("Unable to set volume: " + e.toString());
                    }
                }
                // A negative media time is clamped to zero, so MIDI players are rewound to the
                // start before replaying; a failure here is ignored and start still runs.
                if (loadedMimeType.equals("audio/midi") || loadedMimeType.equals("audio/mid")) {
                    try {
                        player.setMediaTime(-1);
                    } catch (Exception e) {
                    }
                }
                player.start();
            } else {
                createPlayer();
                // createPlayer has already reported a failure
                if (player == null) return;
                player.realize();
                if (volumeSet && volumeLevel != 100) {
                    System.out.println("Setting Volume to " + volumeLevel);
                    try {
                        VolumeControl vc = (VolumeControl) player.getControl("javax.microedition.media.control.VolumeControl");
                        vc.setLevel(volumeLevel);
                    } catch (Exception e) {
                        System.out.println("Unable to set volume: " + e.toString());
                    }
                }
                player.start();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onSoundEvent(this, 7);
            }
            System.out.println("SoundManager.run(): " + e.toString());
            if (player != null) {
                try { player.stop(); } catch (MediaException me) {}
                player.deallocate();
                player.close();
                player = null;
                if (gcAfterRelease) System.gc();
            }
        }
    }

    private void createPlayer() {
        try {
            if (debugEnabled) {
                debugLog = debugLog + "-- createPlayer --\n";
                debugLog = debugLog + resourceName + "\n";
                debugLog = debugLog + mimeType + "\n";
                debugLog = debugLog + "--------------------\n";
            }
            // The name is resolved on the class path relative to this class, so a name starting
            // with / is read from the archive root.
            InputStream is = getClass().getResourceAsStream(resourceName);
            player = Manager.createPlayer(is, mimeType);
            player.addPlayerListener(this);
            if (loopCount != 0 && loopCount != 1) {
                player.setLoopCount(loopCount);
            }
            loadedResource = resourceName;
            loadedMimeType = mimeType;
        } catch (Exception e) {
            if (listener != null) {
                listener.onSoundEvent(this, 7);
            }
            System.out.println("SoundManager.createPlayer(): " + e.toString());
            if (player != null) {
                try { player.stop(); } catch (MediaException me) {}
                player.deallocate();
                player.close();
                player = null;
                if (gcAfterRelease) System.gc();
            }
        }
    }

    /**
     * Stops, deallocates and closes the player and returns true only when it did so, which happens
     * when the requested resource differs from the loaded one or forceStart is true; under the
     * same device-lock rule as play it refuses and reports code 6.
     */
    private boolean killPlayer(boolean forceStart) {
        try {
            if (deviceLocked && (playerState.equals("started") || playerState.equals("deviceUnavailable"))) {
                if (listener != null) {
                    listener.onSoundEvent(this, 6);
                }
                return false;
            }
            if (player != null && (!resourceName.equals(loadedResource) || forceStart)) {
                try { player.stop(); } catch (MediaException me) {}
                player.deallocate();
                player.close();
                player = null;
                loadedResource = "";
                loadedMimeType = "";
                if (gcAfterRelease) System.gc();
                return true;
            }
        } catch (Exception e) {
            System.out.println("SoundManager.killPlayer(): " + e.toString());
        }
        return false;
    }

    /**
     * Maps a requested MIME type to a string the device lists in
     * Manager.getSupportedContentTypes(null), which covers all protocols. The input is lower-cased
     * and trimmed; an exact match wins, otherwise the first device type in the same alias family
     * is returned, e.g. audio/mp3 on a device listing audio/mpeg gives audio/mpeg. A type outside
     * the listed families, or a family the device lacks, gives null.
     */
    public String findSupportedType(String mime) {
        String mt = mime.toLowerCase().trim();
        String[] types = Manager.getSupportedContentTypes(null);

        // exact match first
        for (int i = 0; i < types.length; i++) {
            if (mt.equals(types[i])) return types[i];
        }

        for (int i = 0; i < types.length; i++) {
            if (mt.equals("audio/mpeg") || mt.equals("audio/mp3")) {
                if (types[i].equals("audio/mpeg") || types[i].equals("audio/x-mpeg") ||
                    types[i].equals("audio/mpeg3") || types[i].equals("audio/x-mpeg3") ||
                    types[i].equals("audio/mp3") || types[i].equals("audio/x-mp3") ||
                    types[i].equals("audio/mpg") || types[i].equals("audio/x-mpg")) {
                    return types[i];
                }
            } else if (mt.equals("audio/x-wav") || mt.equals("audio/wav")) {
                if (types[i].equals("audio/wav") || types[i].equals("audio/x-wav")) return types[i];
            } else if (mt.equals("audio/midi") || mt.equals("audio/mid")) {
                if (types[i].equals("audio/mid") || types[i].equals("audio/x-mid") ||
                    types[i].equals("audio/midi") || types[i].equals("audio/x-midi")) {
                    return types[i];
                }
            } else if (mt.equals("audio/x-smaf") || mt.equals("audio/mmf")) {
                if (types[i].equals("audio/mmf") || types[i].equals("audio/x-mmf") ||
                    types[i].equals("application/x-smaf") || types[i].equals("application/x-smaf-audio") ||
                    types[i].equals("application/vnd.smaf")) {
                    return types[i];
                }
            } else if (mt.equals("application/x-smaf-audio") || mt.equals("application/x-smaf-phrase")) {
                if (types[i].equals("audio/mmf") || types[i].equals("audio/x-mmf") || types[i].equals("audio/x-smaf")) {
                    return types[i];
                }
            } else if (mt.equals("audio/m4a") || mt.equals("audio/aac")) {
                if (types[i].equals("audio/aac") || types[i].equals("audio/m4a") ||
                    types[i].equals("audio/mp4") || types[i].equals("audio/x-mp4")) {
                    return types[i];
                }
            }
        }
        return null;
    }

    /**
     * Called by the player for each of its events: stores the event as playerState, appends it
     * with the elapsed time to debugLog when debugging, and checks it against the standard event
     * strings to choose a code: started 3, stopped or endOfMedia 4, error 7, closed 11,
     * deviceUnavailable 10, deviceAvailable 9.
     */
    public void playerUpdate(Player player, String event, Object obj) {
        playerState = event;
        if (debugEnabled) {
            long elapsed = System.currentTimeMillis() - startTimeMillis;
            debugLog = debugLog + event + " @ " + elapsed + "ms\n";
        }
        if (listener != null) {
            if (event == "started") {
                listener.onSoundEvent(this, 3);
            } else if (event == "stopped" || event == "endOfMedia") {
                listener.onSoundEvent(this, 4);
            } else if (event == "error") {
                listener.onSoundEvent(this, 7);
            } else if (event == "closed") {
                listener.onSoundEvent(this, 11);
            } else if (event == "deviceUnavailable") {
                listener.onSoundEvent(this, 10);
            } else if (event == "deviceAvailable") {
                listener.onSoundEvent(this, 9);
            }
        }
    }
}
