/*
 * Rewrites query parts by removing the catalog and/or schema from table contexts, according to two
 * flags, and by converting date values with a timezone through the supplied DateConverter. Each
 * override cleans up its own piece and then hands it to the base QueryRewriter, so the base
 * traversal sees only the adjusted contexts and dates.
 */
package TorteTo;

public class DateTimezoneRewriter extends QueryRewriter {
  protected DateConverter dateTranslator = null;
  private boolean keepCatalog = false;
  private boolean keepSchema = false;

  /**
   * keepCatalog and keepSchema decide which qualifier parts stay on every context this rewriter
   * touches.
   */
  public DateTimezoneRewriter( DateConverter dateTranslator, boolean keepCatalog, boolean keepSchema ) {
    this.dateTranslator = dateTranslator;
    this.keepCatalog = keepCatalog;
    this.keepSchema = keepSchema;
  }

  @Override
  protected Column rewriteExpression( Column expression ) throws Exception {
    // Checked before the ValueHolder branch so that a computed column is rebuilt as a
    // ComputedColumn and keeps its subtype.
    if ( expression instanceof ComputedColumn ) {
      ValueHolder computed = ( ComputedColumn ) expression;

      return new ComputedColumn(stripDisabledParts( computed.getContext() ));
    }

    if ( expression instanceof ValueHolder ) {
      ValueHolder ch = ( ValueHolder ) expression;

      // Both rebuilds keep the name and data type; only the context changes, and the alias is
      // copied when present.
      if ( ch.hasAlias() ) {
        return new ValueHolder( stripDisabledParts( ch.getContext() ),
            ch.getName(),
            ch.getAlias(),
            ch.getDataType() );
      }

      return new ValueHolder( stripDisabledParts( ch.getContext() ),
          ch.getName(),
          ch.getDataType() );
    }

    return super.rewriteExpression( expression );
  }

  @Override
  protected Context rewriteReference( Context context ) throws Exception {
    // The context is stripped first and then passed to the base rewrite.
    return super.rewriteReference( stripDisabledParts( context ) );
  }

  @Override
  protected DateValue rewriteColumn( DateValue column ) throws Exception {
    // Columns with no timezone skip conversion entirely.
    if ( !Utils.isEmpty( column.timezone ) ) {
      int dateType = DateConverter.typeOf( column.timezone );
      boolean utc = DateConverter.isUtc( dateType );

      // A single-field type converts only the start value: index 0 gives the timezone, index 2 the
      // start, and the end is cleared.
      if ( DateConverter.isSingleField( dateType ) ) {
        String[] converted = convertDates( column.timezone,
            column.start,
            null,
            column.start,
            utc );

        column.timezone = converted[ 0 ];
        column.start = converted[ 2 ];
        column.end = "";
      } else {
        // A range type converts start and end together: index 1 becomes the new start and index 2
        // the new end.
        String[] converted = convertDates( column.timezone,
            column.start,
            column.start,
            column.end,
            utc );

        column.timezone = converted[ 0 ];
        column.start = converted[ 1 ];
        column.end = converted[ 2 ];
      }
    }

    return super.rewriteColumn( column );
  }

  protected String[] convertDates( String timezone, String start, String from, String to,
                                   boolean utc ) throws Exception {

    // Text that is not a number maps to -1 before conversion; for example, a null from becomes -1.
    int s = Utils.toInt( start, -1 );
    int f = Utils.toInt( from, -1 );
    int t = Utils.toInt( to, -1 );

    return DateConverter.toStrings( dateTranslator.convert( timezone, s, f, t, utc ), s, f, t );
  }

  /**
   * Returns the same instance when nothing would change. For example, with keepCatalog false,
   * keepSchema true and a context "db"."dbo".t, it returns a new context for "dbo".t that copies
   * the alias, join data, hints, subquery, position and quoting.
   */
  private Context stripDisabledParts( Context context ) {
    if ( context != null ) {
      String catalog = context.getCatalog();
      String schema = context.getSchema();

      if ( !keepCatalog ) {
        catalog = null;
      }

      if ( !keepSchema ) {
        schema = null;
      }

      if ( Utils.equal( catalog, context.getCatalog() ) &&
          Utils.equal( schema, context.getSchema() ) ) {
        return context;
      }

      return Context.builder( catalog, schema, context.getName() ).
          alias( context.getAlias() ).
          joinType( context.getJoinType() ).
          joinCondition( context.getJoinCondition() ).
          hints( context.getHints() ).
          subquery( context.getSubquery() ).
          position( context.getPosition() ).
          quoted( context.isQuoted() ).
          build();
    }

    // A null context passes through as null.
    return context;
  }
}
