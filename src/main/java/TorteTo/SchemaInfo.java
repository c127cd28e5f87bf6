package TorteTo;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;

/** What queries are evaluated with: the function library, by upper-case name. */
public class SchemaInfo {
	protected final HashMap<String, SqlFunction> functions = new HashMap<>();

	public SchemaInfo() {
		// DATEADD(part, n, date): what DateArithmeticRewriter makes of DATE_ADD / DATE_SUB
		functions.put("DATEADD", new SqlFunction(false, Types.TIMESTAMP) {
			@Override
			public Object invoke(EvalContext context, Object[] args) throws Exception {
				if (args[1] == null || args[2] == null) {
					return null;
				}
				return DateHelper.parse(args[2]).add(String.valueOf(args[0]), new BigDecimal(args[1].toString()).longValue()).getValue();
			}
		});
		// COUNT(x): the values that are not null; COUNT(*) counts the rows
		functions.put("COUNT", new SqlFunction(true, Types.INTEGER) {
			@Override
			public Object invoke(EvalContext context, Object[] args) {
				int n = 0;
				for (Object value : (List<?>) args[0]) {
					n += value == null ? 0 : 1;
				}
				return n;
			}
		});
	}

	/** The function of that name; null when the library has none. */
	public SqlFunction getFunction(String name) {
		return functions.get(name.toUpperCase());
	}
}
