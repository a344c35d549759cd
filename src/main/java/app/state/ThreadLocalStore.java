/*
 * Creates four per-thread value slots once at class load and reports a constant flag that is
 * always false.
 */
package app.state;

public abstract class  ThreadLocalStore
{
	private static final boolean enabled = false;
	private static final ThreadLocal[] threadLocals; 

	static
	{
		// The array length fixes the slot count at four.
		threadLocals = new ThreadLocal[4];
		for (int i = 0; i < threadLocals.length; i++)
		{
			threadLocals[i] = new ThreadLocal();
		}
	}

	public static final boolean getEnabled()
	{
		return ThreadLocalStore.enabled;
	}
}
