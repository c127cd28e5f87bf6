package TorteTo;

/**
 * Passes its input through unchanged; the engine builds the result cursor from the source range.
 */
class ChainedStep extends CursorStep
{
  /**
  *  Does nothing
  */
  @Override
  protected void prepare() throws Exception {}

  /**
  *  Returns <code>inputCursor</code>
  */
  @Override
  protected Cursor transform(Cursor inputCursor)
    throws Exception
  {
    return inputCursor;
  }

  /**
  *  Opens the source cursor and builds the resulting cursor from it
  */
  @Override
  public Cursor execute()
    throws Exception
  {
    // The opened cursor is kept in sourceCursor as well as passed to the engine.
    sourceCursor = openCursor(getEngine(), new CursorSpec(fromKey, toKey, null, null));
    return getEngine().createCursor(sourceCursor, context, parameters);
  }
}
