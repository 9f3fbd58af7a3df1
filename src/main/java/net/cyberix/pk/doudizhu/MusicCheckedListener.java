package net.cyberix.pk.doudizhu;

import android.widget.CompoundButton;

import net.cyberix.pk.model.AudioSettings;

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
		// The new state is mirrored into AudioSettings.musicOn, which the button branch below
		// reads.
		activity.soundManager.setMusicEnabled(bm);
		AudioSettings.musicOn = bm;
		// The button shows the action a tap would take: closemusic while music is on, openmusic
		// while off.
		if (activity.musicButton != null) {
			if (AudioSettings.musicOn) {
				activity.musicButton.setBackgroundResource(R.drawable.closemusic);
			} else {
				activity.musicButton.setBackgroundResource(R.drawable.openmusic);
			}
		}
	}
}
