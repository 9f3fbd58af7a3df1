/*
 * Checkbox handler that turns music on or off in the sound player, records the state in
 * TableFlags.musicOn, and swaps the music button's background to match.
 */
package net.cyberix.pk.doudizhu;

import android.widget.CompoundButton;

import net.cyberix.pk.render.TableFlags;

final class MusicCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final PhoneMajiongActivity activity;
	
	MusicCheckedListener(PhoneMajiongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		boolean bm = isChecked;
		// The new state is mirrored into TableFlags.musicOn, which the button branch below
		// reads.
		activity.soundPlayer.setMusicEnabled(bm);
		TableFlags.musicOn = bm;
		if (activity.musicButton != null) {
			// Music on shows the closemusic image, and music off shows openmusic.
			if (TableFlags.musicOn) {
				activity.musicButton.setBackgroundResource(R.drawable.closemusic);
			} else {
				activity.musicButton.setBackgroundResource(R.drawable.openmusic);
			}
		}
	}
}
