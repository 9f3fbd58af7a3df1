package net.cyberix.pk.doudizhu;

import android.widget.CompoundButton;

import net.cyberix.pk.render.TableFlags;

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
		// Applies the new state to the sound manager and keeps TableFlags.soundOn in step with
		// it.
		activity.soundPlayer.setSoundEnabled(bs);
		TableFlags.soundOn = bs;
	}
}
