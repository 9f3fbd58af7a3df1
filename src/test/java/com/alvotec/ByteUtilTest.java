package com.alvotec;

import static org.junit.Assert.assertFalse;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.cyberix.pk.doudizhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Images the desks load at the size they are drawn. */
@RunWith(RobolectricTestRunner.class)
public class ByteUtilTest {
	@Test
	public void imageAlreadyAtTheDrawnSizeIsNotRecycled() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Bitmap own = BitmapFactory.decodeResource(res, R.drawable.chat_normal);
		Bitmap pic = ByteUtil.loadScaledBitmap(res, R.drawable.chat_normal, own.getWidth(), own.getHeight());
		assertFalse(pic.isRecycled());
	}
}
