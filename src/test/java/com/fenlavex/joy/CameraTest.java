/*
 * Checks that taking a picture in the room shares exactly one PNG through the app's picture
 * provider, with a caption in the phone's language. The phone starts in Portuguese and finishes
 * the tutorial, then a single tap takes the picture; the shared file is then read back through the
 * content resolver.
 */
package com.fenlavex.joy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	@Test
	public void theCameraSharesOnePictureOfTheRoomWithTheTextInThePhonesLanguage() throws Exception {
		Phone phone = new Phone().start("pt").play("type Rex; " + Player.TUTORIAL + "; tap 60 730; wait 1.5");
		// Clearing what was seen so far leaves only what the camera tap produces to be counted.
		phone.seen.clear();

		phone.play("tap 230 200; wait 1");

		// One picture: the frames after it take none.
		assertEquals(1, phone.seen.size());
		assertEquals("share: android.intent.action.SEND image/png content://com.fenlavex.joy.picture/picture.png text: "
				+ phone.activity.str_download, phone.seen.get(0));
		assertEquals(false, phone.room().takingPic);
		// The content resolver reaches PictureProvider.openFile, which opens the file of that name
		// read-only from the app's files directory.
		try (InputStream picture = RuntimeEnvironment.getApplication().getContentResolver()
				.openInputStream(Uri.parse("content://com.fenlavex.joy.picture/picture.png"))) {
			byte[] signature = new byte[8];
			assertEquals(8, picture.read(signature));
			// The first eight bytes must be the standard PNG file signature.
			assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, signature);
		}
		// The caption comes from the phone's language, Portuguese here.
		assertEquals(true, phone.activity.str_download.startsWith("Eu fiz"));
	}
}
