package net.cyberix.pk.doudizhu;

import android.widget.CompoundButton;

import net.cyberix.pk.model.AudioSettings;

final class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final PhoneMajiongActivity activity;
	
	SoundCheckedListener(PhoneMajiongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		boolean bs = isChecked;
		// Applies the new state to the sound manager and keeps AudioSettings.soundOn in step with
		// it.
		activity.soundManager.setSoundEnabled(bs);
		AudioSettings.soundOn = bs;
	}
}
