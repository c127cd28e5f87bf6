package TorteTo;

class SynchronizedErrorHolder
{
	/**
	 * Line-ending byte sequences: CR is 0x0d and LF is 0x0a. CRLF_CRLF holds 0d 0a 0d 0a.
	 */
	public static final byte[] CR = new byte[1];
	public static final byte[] LF = new byte[1];
	public static final byte[] CRLF = new byte[2];
	public static final byte[] CRLF_CRLF = new byte[4];

	static
	{
		CR[0] = 0x0d;
		LF[0] = 0x0a;
		CRLF[0] = 0x0d;
		CRLF[1] = 0x0a;
		CRLF_CRLF[0] = 0x0d;
		CRLF_CRLF[1] = 0x0a;
		CRLF_CRLF[2] = 0x0d;
		CRLF_CRLF[3] = 0x0a;
	}

	protected SyncException readException = null;
	protected SyncException writeException = null;
	protected Object syncLock = null;

	/** Creates a new instance of <code>SynchronizedErrorHolder</code> class. */
	protected SynchronizedErrorHolder(Object syncObject)
	{
		setSyncObject(syncObject);
	}

	/**
	 * Sets the object used for synchronization purposes.
	 * 
	 * @param syncObject
	 *            The synchronization object; must not be null.
	 */
	public void setSyncObject(Object syncObject)
	{
		// Rejected because throwPendingExceptions synchronizes on this object.
		if(syncObject == null)
			throw (new SyncException(202, "Synchronization object cannot be null."));
		else
			syncLock = syncObject;
	}


	/**
	 * Called when the companion stream reports an error. Does nothing by default.
	 * 
	 * @param status
	 *            The error code for the failure.
	 * @param message
	 *            A string describing the error.
	 */
	public void onError(int status, String message)
	{
	}

	/**
	 * Throws and clears a pending read or write exception.
	 * 
	 * @exception SyncException
	 */
	protected void throwPendingExceptions() throws SyncException
	{
		synchronized(syncLock)
		{
			// The read exception wins. A pending write exception stays for the next call, so each
			// call throws at most one exception.
			if(readException != null)
			{
				try
				{
					throw (readException);
				}
				finally
				{
					// Cleared in finally, so each stored exception is thrown only once.
					readException = null;
				}
			}
			else if(writeException != null)
			{
				try
				{
					throw (writeException);
				}
				finally
				{
					writeException = null;
				}
			}
		}
	}
}
