/*
 * Forwards seek bar changes to the sound player's level. The start- and stop-tracking callbacks
 * are left empty.
 */
package net.cyberix.pk.doudizhu;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PhoneMajiongActivity activity;

    VolumeSeekBarListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is cast to byte, so values above 127 wrap; for example, 200 becomes -56.
        this.activity.soundPlayer.setLevel((byte) progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
