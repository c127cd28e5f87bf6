/*
 * Marks a driver dialect for Parquet: it recognises Parquet driver names and turns on the base
 * dialect options.
 */
package TorteTo;

public class ParquetSupport extends DriverDialect {
  
  public ParquetSupport(ConnectionConfig config) {
    super(config);
  }

  public static boolean isParquetDriver(String driver) {
    // Empty names never match; any name containing "parquet" does.
    return (!Utils.isEmpty(driver) && ((Utils.contains(driver, "parquet") ||
            Utils.contains(driver, "cdata.jdbc.parquet.ParquetDriver"))));
  }

  @Override
  public DialectOptions buildOptions() {
    DialectOptions options = super.buildOptions();
    // The base options are kept and only the enabled flag is forced on.
    options.enabled = true;
    return options;
  }
}
