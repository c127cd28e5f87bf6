/*
 * Turns SQL text into statement trees in two stages: the constructor scans the whole text into a
 * token list that always ends with an end token, then recursive-descent methods walk that list
 * through the shared pos index. parseStatement picks the statement kind from its first word, and
 * parseSelect reads the clauses in a fixed order. parseOperand reads values, columns and calls,
 * while parseCondition builds WHERE trees in which OR binds loosest, then AND, then NOT. peekIs,
 * accept and expect test and consume single tokens, and error reports the token at pos, so pos
 * must sit on the offending token when error is called.
 */
package TorteTo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Parses SQL text into statements: SELECT (SelectQuery), INSERT / UPDATE / DELETE / EXEC (WriteStatement) and UPSERT (UpsertStatement).
 *  Every DATE_ADD / DATE_SUB it reads becomes DATEADD through DateArithmeticRewriter. */
public class SqlParser {
  /**
   * One rewriter is shared by every parser; parseCall passes each function call it builds through
   * it.
   */
  private static final ExpressionRewriter DATE_ARITHMETIC = new DateArithmeticRewriter();
  /**
   * Words that can't serve as unquoted names; isName checks them case-insensitively, so a table
   * called order must be written [order] or "order".
   */
  static final List<String> KEYWORDS = Arrays.asList("SELECT", "FROM", "WHERE", "ORDER", "BY", "LIMIT", "AND", "OR", "NOT",
      "IN", "LIKE", "IS", "NULL", "AS", "ASC", "DESC", "SET", "VALUES", "INTO", "INTERVAL");
  /**
   * Both <> and != map to NOT_EQUAL; the tokenizer keeps <=, >=, <> and != whole, so these keys
   * can match a single punctuation token.
   */
  private static final Map<String, FilterOperator> COMPARISONS = Map.of("=", FilterOperator.EQUAL, "<>", FilterOperator.NOT_EQUAL,
      "!=", FilterOperator.NOT_EQUAL, "<", FilterOperator.SMALLER, "<=", FilterOperator.SMALLER_EQUAL, ">", FilterOperator.BIGGER,
      ">=", FilterOperator.BIGGER_EQUAL);

  /** A token: kind w(ord), q(uoted name), s(tring), n(umber), p(unctuation) or e(nd), its text and where it starts. */
  private static final class Token {
    final char kind;
    final String text;
    /**
     * The 0-based offset in sql; error shows it 1-based, and context reads the character there to
     * see whether a table reference was quoted.
     */
    final int start;

    Token(char kind, String text, int start) {
      this.kind = kind;
      this.text = text;
      this.start = start;
    }
  }

  private final String sql;
  private final ArrayList<Token> tokens = new ArrayList<>();
  /**
   * Index of the next unread token, shared by all parse methods; peeking at pos stays in range as
   * long as pos hasn't been moved past the end token.
   */
  private int pos;

  /**
   * Scans the whole text up front; each pass skips whitespace and reads one token, and the loop
   * only ends by adding the end token that later lookups rely on.
   */
  public SqlParser(String sql) throws ParseException {
    this.sql = sql;
    int i = 0;
    int n = sql.length();
    while (true) {
      while (i < n && Character.isWhitespace(sql.charAt(i))) {
        i++;
      }
      if (i >= n) {
        tokens.add(new Token('e', "", n));
        return;
      }
      int start = i;
      char c = sql.charAt(i);
      // A word starts with a letter, _ or #, and may go on with letters, digits, _, # or $, as in
      // #tmp$1.
      if (Character.isLetter(c) || c == '_' || c == '#') {
        while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_#$".indexOf(sql.charAt(i)) >= 0)) {
          i++;
        }
        tokens.add(new Token('w', sql.substring(start, i), start));
      } else if (Character.isDigit(c)) {
        // Digits and dots are taken together, so 1.2.3 becomes one number token; parseOperand
        // rejects it later.
        while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
          i++;
        }
        tokens.add(new Token('n', sql.substring(start, i), start));
      } else if ("'[\"`".indexOf(c) >= 0) {
        char close = c == '[' ? ']' : c;
        StringBuilder text = new StringBuilder();
        for (i++; ; i++) {
          if (i >= n) {
            // pos is pointed at a newly added end token so that error can read tokens.get(pos) and
            // report the end of the text.
            pos = tokens.size();
            tokens.add(new Token('e', "", n));
            throw error("the closing " + close + " of the text at position " + (start + 1));
          }
          // A close character ends the text unless another one follows it, but for ] the first one
          // always ends it: 'it''s' reads as it's, while [a]]b] stops at the first ].
          if (sql.charAt(i) == close && (i + 1 >= n || sql.charAt(i + 1) != close || close == ']')) {
            break;
          }
          // On a doubled close character, skip the first and append the second.
          i += sql.charAt(i) == close ? 1 : 0;
          text.append(sql.charAt(i));
        }
        i++;
        tokens.add(new Token(c == '\'' ? 's' : 'q', text.toString(), start));
      } else {
        // Two-character comparison operators are kept whole; anything else, including -, (, ),
        // comma and *, becomes a one-character token.
        String two = i + 1 < n ? sql.substring(i, i + 2) : "";
        String text = two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") ? two : String.valueOf(c);
        i += text.length();
        tokens.add(new Token('p', text, start));
      }
    }
  }

  /** Parses SQL text holding one statement (a ';' may end it). */
  public static SqlNode parse(String sql) throws Exception {
    SqlParser parser = new SqlParser(sql);
    SqlNode statement = parser.parseStatement();
    // Text left after the statement and its optional ';' is an error, so "SELECT a FROM t; SELECT
    // b FROM t" fails here; parseStatement with atEnd reads such text instead.
    parser.expectEnd();
    return statement;
  }

  /** Parses the statement at the current position and the ';' after it, if any; with atEnd() this reads "a; b" one by one. */
  public SqlNode parseStatement() throws Exception {
    SqlNode statement;
    if (peekIs("SELECT")) {
      statement = parseSelect();
    } else if (peekIs("UPSERT")) {
      // UPSERT and the write statements are constructed from this parser, with pos still on their
      // first word.
      statement = new UpsertStatement(this, null);
    } else if (peekIs("INSERT") || peekIs("UPDATE") || peekIs("DELETE") || peekIs("EXEC") || peekIs("EXECUTE")) {
      statement = new WriteStatement(this, null);
    } else {
      throw error("SELECT, INSERT, UPDATE, DELETE, UPSERT or EXEC");
    }
    // Consuming the optional ';' leaves pos at the next statement or at the end token.
    accept(";");
    return statement;
  }

  public boolean atEnd() {
    return tokens.get(pos).kind == 'e';
  }

  void expectEnd() throws ParseException {
    if (!atEnd()) {
      throw error("the end of the statement");
    }
  }

  /** SELECT columns FROM table [WHERE condition] [ORDER BY items] [LIMIT n]. */
  SelectQuery parseSelect() throws Exception {
    SelectQuery query = new SelectQuery();
    expect("SELECT");
    do {
      query.getColumns().add(parseSelectColumn());
    } while (accept(","));
    expect("FROM");
    // The table reference may carry an alias, as in FROM Accounts a.
    query.setContext(parseTable(true));
    if (accept("WHERE")) {
      query.setWhere(parseCondition());
    }
    if (accept("ORDER")) {
      expect("BY");
      do {
        Operand expression = parseOperand();
        accept("ASC");
        // ASC is optional; only DESC gives descending order, and no keyword gives ascending.
        query.getOrderBy().add(new OrderByItem(expression, accept("DESC") ? SortOrder.Desc : SortOrder.Asc, false, false));
      } while (accept(","));
    }
    if (accept("LIMIT")) {
      // LIMIT takes any operand, not only a number literal.
      query.setLimit(parseOperand());
    }
    return query;
  }

  private Column parseSelectColumn() throws Exception {
    // The start is kept so that a rejected operand, such as the literal 'x' in a select list, is
    // reported where it begins.
    int at = pos;
    Operand operand = parseOperand();
    if (!(operand instanceof Column)) {
      pos = at;
      throw error("a column or function");
    }
    Column column = (Column) operand;
    // An alias follows AS, or is any name token right after the column, as in SELECT Name n.
    if (!accept("AS") && !isName(tokens.get(pos))) {
      return column;
    }
    String alias = parseName();
    // The column is rebuilt with the alias; a function keeps its arguments, and a value keeps its
    // context and data type.
    if (column instanceof AggregateFunction) {
      return new AggregateFunction(column.getName(), alias, ((AggregateFunction) column).getArguments());
    }
    ValueHolder value = (ValueHolder) column;
    return new ValueHolder(value.getContext(), value.getName(), alias, value.getDataType());
  }

  /** [catalog.][schema.]name, each part plain, [bracketed] or "quoted", then an alias when asked for. */
  Context parseTable(boolean withAlias) throws ParseException {
    // Where the reference starts, so that context can tell whether its first part was written
    // quoted.
    int start = tokens.get(pos).start;
    ArrayList<String> parts = new ArrayList<>();
    do {
      parts.add(parseName());
    } while (accept("."));
    String alias = withAlias && (accept("AS") || isName(tokens.get(pos))) ? parseName() : null;
    return context(parts, start, alias);
  }

  private Context context(List<String> parts, int start, String alias) {
    // Parts are read from the right: the last is the name, the one before it the schema, the one
    // before that the catalog, so a.b.c.d gives catalog b, schema c, name d. The quoted flag looks
    // only at the first character, so [dbo].Accounts counts as quoted.
    int n = parts.size();
    return Context.builder(n > 2 ? parts.get(n - 3) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1)).alias(alias)
        .position(start).quoted("[\"`".indexOf(sql.charAt(start)) >= 0).build();
  }

  /** A literal ('text', a number, NULL), *, [t.]column, t.* or name(arguments). */
  Operand parseOperand() throws Exception {
    Token t = tokens.get(pos);
    if (t.kind == 's') {
      pos++;
      return new Literal(new ExpressionResult(DataType.STRING, t.text));
    }
    // A '-' directly before a number token makes a negative literal; because the end token always
    // follows, pos + 1 exists whenever t is '-'.
    boolean negative = t.text.equals("-") && tokens.get(pos + 1).kind == 'n';
    if (t.kind == 'n' || negative) {
      String number = (negative ? "-" : "") + tokens.get(pos + (negative ? 1 : 0)).text;
      // Only digits with at most one fractional part pass: 12 and -3.5 do, while 1. and 1.2.3
      // don't.
      if (!number.matches("-?\\d+(\\.\\d+)?")) {
        throw error("a number");
      }
      pos += negative ? 2 : 1;
      return new Literal(new ExpressionResult(DataType.NUMBER, number));
    }
    // NULL is a keyword, so it is checked here before parseName would reject it.
    if (accept("NULL")) {
      return new Literal(ExpressionResult.empty());
    }
    if (accept("*")) {
      // A bare * has no table context.
      return new ComputedColumn(null);
    }
    ArrayList<String> parts = new ArrayList<>();
    parts.add(parseName());
    // Only a one-part name can be a call; name( goes to parseCall.
    if (accept("(")) {
      return parseCall(parts.get(0));
    }
    while (accept(".")) {
      // t.* selects every column of table t, with the context built from the parts read so far.
      if (accept("*")) {
        return new ComputedColumn(context(parts, t.start, null));
      }
      parts.add(parseName());
    }
    // The last part is the column and the rest is its table, so a.b.c gives column c of table b in
    // schema a.
    String name = parts.remove(parts.size() - 1);
    return new ValueHolder(parts.isEmpty() ? null : context(parts, t.start, null), name, null);
  }

  private Operand parseCall(String name) throws Exception {
    ColumnList<Object> arguments = new ColumnList<>();
    // An empty list, as in f(), gives no arguments.
    if (!accept(")")) {
      do {
        // INTERVAL amount unit, as in DATE_ADD(d, INTERVAL 3 DAY), becomes one IntervalExpression
        // argument.
        if (accept("INTERVAL")) {
          Operand amount = parseOperand();
          DatePart part = null;
          // Each DatePart name is offered to accept, which matches words case-insensitively; the
          // last one accepted is kept.
          for (DatePart p : DatePart.values()) {
            part = accept(p.name()) ? p : part;
          }
          if (part == null) {
            throw error("YEAR, MONTH, DAY, HOUR, MINUTE or SECOND");
          }
          arguments.add(new IntervalExpression(amount, new IntervalUnit(part)));
        } else {
          arguments.add(parseOperand());
        }
      } while (accept(","));
      expect(")");
    }
    // Every call, aggregate or not, is built as an AggregateFunction; the rewriter then replaces
    // the date arithmetic ones.
    AggregateFunction function = new AggregateFunction(name, arguments);
    return DATE_ARITHMETIC.isDateArithmetic(function) ? DATE_ARITHMETIC.rewrite(function) : function;
  }

  /** OR of ANDs of [NOT] predicates or (conditions). */
  BaseExpression parseCondition() throws Exception {
    // Left-associative: a OR b OR c gives Or(Or(a, b), c).
    BaseExpression left = parseAnd();
    while (accept("OR")) {
      left = new CompositeFilter(LogicalOperator.Or, left, parseAnd());
    }
    return left;
  }

  private BaseExpression parseAnd() throws Exception {
    // AND binds tighter than OR: a OR b AND c gives Or(a, And(b, c)).
    BaseExpression left = parseNot();
    while (accept("AND")) {
      left = new CompositeFilter(LogicalOperator.And, left, parseNot());
    }
    return left;
  }

  private BaseExpression parseNot() throws Exception {
    // NOT applies only to what follows it: NOT a = 1 AND b = 2 gives And(Not(a = 1), b = 2).
    if (accept("NOT")) {
      return new NotExpression(parseNot());
    }
    if (accept("(")) {
      BaseExpression condition = parseCondition();
      expect(")");
      return condition;
    }
    Operand left = parseOperand();
    // IS NOT NULL becomes a NOT around an IS_NULL test.
    if (accept("IS")) {
      boolean not = accept("NOT");
      expect("NULL");
      BaseExpression isNull = new OperatorKeyword(left, FilterOperator.IS_NULL, null, null);
      return not ? new NotExpression(isNull) : isNull;
    }
    // A NOT after the operand is allowed only before IN or LIKE; NOT IN has its own operator,
    // while NOT LIKE is wrapped.
    boolean not = accept("NOT");
    if (accept("IN")) {
      expect("(");
      ColumnList<Operand> values = new ColumnList<>();
      do {
        values.add(parseOperand());
      } while (accept(","));
      expect(")");
      return new OperatorKeyword(left, not ? FilterOperator.NOT_IN : FilterOperator.IN, null, values);
    }
    if (accept("LIKE")) {
      BaseExpression like = new OperatorKeyword(left, FilterOperator.LIKE, parseOperand(), null);
      return not ? new NotExpression(like) : like;
    }
    Token t = tokens.get(pos);
    FilterOperator operator = t.kind == 'p' ? COMPARISONS.get(t.text) : null;
    // Reached with a pending NOT, or with a token that is no comparison.
    if (not || operator == null) {
      throw error(not ? "IN or LIKE" : "a comparison (=, <>, <, <=, >, >=, IN, LIKE, IS NULL)");
    }
    pos++;
    return new OperatorKeyword(left, operator, parseOperand(), null);
  }

  private boolean isName(Token t) {
    // Quoted names count as names even when they spell a keyword, so [from] is a column name.
    return t.kind == 'q' || t.kind == 'w' && !KEYWORDS.contains(t.text.toUpperCase());
  }

  /** A plain name that is no keyword, or a quoted one. */
  String parseName() throws ParseException {
    if (!isName(tokens.get(pos))) {
      throw error("a name");
    }
    return tokens.get(pos++).text;
  }

  /** The next word, upper-cased. */
  String nextWord() {
    // Consumes the token at pos, whatever its kind.
    return tokens.get(pos++).text.toUpperCase();
  }

  boolean peekIs(String word) {
    Token t = tokens.get(pos);
    // Words match case-insensitively and punctuation matches exactly; string, number and quoted
    // tokens never match, so 'SELECT' or [SELECT] is never taken as a keyword.
    return t.kind == 'w' ? t.text.equalsIgnoreCase(word) : t.kind == 'p' && t.text.equals(word);
  }

  boolean accept(String word) {
    if (peekIs(word)) {
      pos++;
      return true;
    }
    return false;
  }

  void expect(String word) throws ParseException {
    if (!accept(word)) {
      throw error(word);
    }
  }

  /** A syntax error at the current token, saying where it is and what was expected. */
  private ParseException error(String expected) {
    // Positions are shown 1-based, so a token at offset 0 is reported at position 1.
    Token t = tokens.get(pos);
    String found = t.kind == 'e' ? "the end of the text" : "'" + t.text + "'";
    return new ParseException("SQL", "Syntax error at position " + (t.start + 1) + ": expected " + expected + " but found " + found + ".");
  }
}
