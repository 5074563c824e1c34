package com.norrivia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.KeyTestCanvas;
import unnamed.SetupForm;

public class KeypadFirstRunTest {

	/** Without a touch screen the key test takes the first key: left soft key 0, key 21 1, any other 2. */
	@Test
	public void theFirstKeySetsTheInputType() throws Exception {
		Phone.device = "org/microemu/device/default/keypad.xml";
		// Each pair is the first key and the input type expected from it. Select is then pressed
		// and the setup form awaited.
		int[][] keysAndTypes = {{-5, 2}, {-6, 0}, {-21, 1}, {21, 1}};
		for (int[] keyAndType : keysAndTypes) {
			Phone.start();
			Phone.await(KeyTestCanvas.class);
			Phone.key(keyAndType[0]);
			Phone.key(-5);
			Phone.await(SetupForm.class);
			assertEquals(keyAndType[1], MainMIDlet.config.inputType);
		}
	}
}
