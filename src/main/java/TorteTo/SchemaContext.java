package TorteTo;

/** The schema a query runs in; the name the evaluation contexts use for a SchemaInfo. */
public class SchemaContext extends SchemaInfo {
}
