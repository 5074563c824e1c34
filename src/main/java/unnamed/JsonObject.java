/*
 * Parses JSON text into a table of members by recursive descent over a shared text and cursor. The
 * public constructor reads one object from the start of the text. A nested object is parsed by the
 * private constructor at the current cursor, and the parent then takes over the child's cursor.
 * readValue picks a value kind from the next non-space character, and peek, next and expect skip
 * whitespace before matching. Lookups throw when a key is absent.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A JSON object parsed from its text. Strings, numbers, true and false are kept as
 * String, Long or Double and Boolean, arrays as JsonArray, and a JSON null as a NullSentinel.
 */
public final class JsonObject
{
	/**
	 * One shared value stands for every JSON null, since a Hashtable cannot hold null values.
	 */
	private static final NullSentinel NULL = new NullSentinel((byte)0);
	private final Hashtable members = new Hashtable();
	private String text;
	private int pos;

	public JsonObject(String source)
	{
		text = source;
		readObject();
	}

	private JsonObject(String source, int start)
	{
		text = source;
		pos = start;
	}

	public final JsonArray getArray(String key)
	{
		return (JsonArray)get(key);
	}

	public final String getString(String key)
	{
		// Non-string values are turned into text by toString, so a Long 5 gives "5".
		return get(key).toString();
	}

	private Object get(String key)
	{
		Object value = members.get(key);
		if (value == null)
			throw new RuntimeException("JsonObject[" + key + "] not found");
		return value;
	}

	private void readObject()
	{
		expect('{');
		if (peek() == '}') {
			pos++;
			return;
		}
		do {
			String key = readString();
			expect(':');
			members.put(key, readValue());
		} while (next(','));
		expect('}');
	}

	private Object readValue()
	{
		char c = peek();
		if (c == '{') {
			JsonObject object = new JsonObject(text, pos);
			object.readObject();
			// Taking the child's cursor moves the parent past the whole nested object.
			pos = object.pos;
			return object;
		}
		if (c == '[') {
			pos++;
			JsonArray array = new JsonArray();
			if (peek() == ']') {
				pos++;
				return array;
			}
			do {
				array.values.addElement(readValue());
			} while (next(','));
			expect(']');
			return array;
		}
		if (c == '"')
			return readString();
		if (text.startsWith("true", pos)) {
			pos += 4;
			return Boolean.TRUE;
		}
		if (text.startsWith("false", pos)) {
			pos += 5;
			return Boolean.FALSE;
		}
		if (text.startsWith("null", pos)) {
			pos += 4;
			return NULL;
		}
		// "12" has no '.', 'e' or 'E' and becomes Long 12, while "1e3" becomes Double 1000.0.
		int start = pos;
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0)
			pos++;
		String number = text.substring(start, pos);
		if (number.length() == 0)
			throw new RuntimeException("JSON value expected at " + start);
		if (number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0)
			return new Long(Long.parseLong(number));
		return Double.valueOf(number);
	}

	private String readString()
	{
		expect('"');
		StringBuffer sb = new StringBuffer();
		char c;
		// Escapes such as \" or \\ fall through the switch and append the escaped character
		// itself.
		while ((c = text.charAt(pos++)) != '"') {
			if (c == '\\') {
				c = text.charAt(pos++);
				switch (c) {
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'u':
					// The four hex digits "0041" give 65, which is 'A'.
					c = (char)Integer.parseInt(text.substring(pos, pos + 4), 16);
					pos += 4;
					break;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private char peek()
	{
		skipSpace();
		if (pos >= text.length())
			throw new RuntimeException("JSON ends too early");
		return text.charAt(pos);
	}

	private boolean next(char c)
	{
		if (peek() != c)
			return false;
		pos++;
		return true;
	}

	private void expect(char c)
	{
		if (!next(c))
			throw new RuntimeException("JSON '" + c + "' expected at " + pos);
	}

	private void skipSpace()
	{
		// Every character up to and including the space counts as whitespace.
		while (pos < text.length() && text.charAt(pos) <= ' ')
			pos++;
	}
}
