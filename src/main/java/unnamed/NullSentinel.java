/*
 * A placeholder object that compares equal to null and to itself, and prints as "null".
 */
package unnamed;

final class NullSentinel
{
    private NullSentinel() {
	}

    //供包内其他类创建实例
    NullSentinel(byte unused) {
        this();
    }

    public final boolean equals(Object object) {
	        if (object != null && object != this)
				return false;
	    return true;
        }

    public final String toString() {
        return "null";
    }
}
