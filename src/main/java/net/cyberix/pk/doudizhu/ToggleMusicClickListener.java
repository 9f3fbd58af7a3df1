/*
 * Click handler for the music button. It updates the player and the shared TableFlags.musicOn flag
 * together and then picks the button image from the new flag state.
 */
package net.cyberix.pk.doudizhu;

import android.view.View;
import net.cyberix.pk.render.TableFlags;

/**
 * Flips TableFlags.musicOn and switches music and button image to match.
 */
final class ToggleMusicClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    ToggleMusicClickListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The negated flag passed here equals the value musicOn holds after the next line, so the
        // player and the flag stay in step.
        this.activity.soundPlayer.setMusicEnabled(!TableFlags.musicOn);
        TableFlags.musicOn = !TableFlags.musicOn;
        // When music is now on, the image is closemusic; when it is off, the image is openmusic.
        if (TableFlags.musicOn) {
            this.activity.musicButton.setBackgroundResource(R.drawable.closemusic);
        } else {
            this.activity.musicButton.setBackgroundResource(R.drawable.openmusic);
        }
    }
}
