package TorteTo;

/** A step of the engine's row pipeline: it opens rows fromKey..toKey of its engine and builds a cursor for the query
 *  (context) in the schema (parameters). Run as prepare(), execute(), transform(). */
abstract class CursorStep
{
  protected QueryEngine engine;
  protected Cursor sourceCursor;
  protected int fromKey;
  protected int toKey;
  protected PageInfo context;
  protected SchemaContext parameters;

  protected abstract void prepare() throws Exception;

  protected abstract Cursor transform(Cursor inputCursor) throws Exception;

  public abstract Cursor execute() throws Exception;

  protected QueryEngine getEngine()
  {
    return engine;
  }

  protected Cursor openCursor(QueryEngine engine, CursorSpec spec) throws Exception
  {
    return engine.openCursor(spec);
  }
}
