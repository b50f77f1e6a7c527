/*
 * Receives SoundManager events as numeric codes, each matching an entry in
 * SoundManager.eventNames.
 */
package unnamed;

public interface SoundListener {
    void onSoundEvent(SoundManager sm, int event);
}
