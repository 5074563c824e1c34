/*
 * Feeds JsonObject hand-written texts and checks what getString and getArray return, or that
 * reading throws.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonObjectTest {

	@Test
	public void readsStringsWithEscapesAndUnicode() {
		JsonObject json = new JsonObject("{\"name\":\"\\u8d5b\\u8f66 \\\"GT\\\"\\\\\\/\\n\\t\", \"path\":\"\\/files\\/a.jar\"}");
		assertEquals("赛车 \"GT\"\\/\n\t", json.getString("name"));
		assertEquals("/files/a.jar", json.getString("path"));
	}

	@Test
	public void readsNestedArraysAndObjectsNumbersLiteralsAndNull() {
		// Numbers, true, false and null come back from getString as their source text, so 1.5e3
		// parses to 1500.0.
		JsonObject json = new JsonObject(" { \"data\" : [ {\"id\":7, \"size\":1.5e3, \"ok\":true, \"no\":false, \"icon\":null,"
				+ " \"more\":[[], {\"deep\":{\"x\":[]}}, {\"n\":\"last\"}]} , {} ] } ");
		JsonArray data = json.getArray("data");
		assertEquals(2, data.size());
		JsonObject app = data.getObject(0);
		assertEquals(7, Integer.parseInt(app.getString("id")));
		assertEquals(1500.0, Double.parseDouble(app.getString("size")), 0);
		assertEquals("true", app.getString("ok"));
		assertEquals("false", app.getString("no"));
		assertEquals("null", app.getString("icon"));
		assertEquals(3, app.getArray("more").size());
		assertEquals("last", app.getArray("more").getObject(2).getString("n"));
	}

	/** The store's reply for a page past the last one is no JSON: reading it fails, as does a missing member. */
	@Test
	public void rejectsWhatIsNoJsonAndMissingMembers() {
		// Each text breaks one rule: a member with no value, an unclosed array, a missing colon,
		// an array at the top, and an unterminated string.
		String[] broken = {"{\"data\":}", "{\"data\":[", "{\"a\" 1}", "[]", "{\"a\":\"open"};
		for (String text : broken) {
			try {
				new JsonObject(text);
				fail("read " + text);
			} catch (RuntimeException expected) {
			}
		}
		try {
			// Asking for a member that is absent throws a RuntimeException too.
			new JsonObject("{\"data\":[]}").getString("name");
			fail("read a missing member");
		} catch (RuntimeException expected) {
		}
	}
}
