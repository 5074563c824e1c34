package unnamed;

import java.util.Vector;

/**
 * A JSON array read by {@link JsonObject}.
 */
public final class JsonArray
{
	final Vector values = new Vector();

	public final int size()
	{
		return values.size();
	}

	public final JsonObject getObject(int index)
	{
		return (JsonObject)values.elementAt(index);
	}
}
