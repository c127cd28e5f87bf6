/*
 * Stores ValueHandler objects in one flat array, one row per record and one cell per supported SQL
 * type. The cell for a row and type is row * 20 + slot. For example, row 2 with INTEGER (slot 11)
 * is cell 51.
 */
package TorteTo;

import java.sql.Types;

class TypeIndexedArray
{
	private ValueHandler[] cells;
	// one slot per supported SQL type code, slots 0 to 19
	private static int columnCount = 20;

	public TypeIndexedArray(int rowCount)
	{
		// The array size is fixed here, so a row at or above rowCount is outside the array.
		this.cells = new ValueHandler[rowCount * columnCount];
	}

	public ValueHandler getCell(int row, int sqlType)
	{
		return this.cells[row * columnCount + toColumnSlot(sqlType)];
	}

	public void setCell(int row, int sqlType, ValueHandler value)
	{
		this.cells[(row * columnCount + toColumnSlot(sqlType))] = value;
	}

	private int toColumnSlot(int sqlType)
	{
		switch (sqlType)
		{
			case Types.BOOLEAN:
				return 4;
			case Types.TIME:
				return 15;
			case Types.BINARY:
				return 0;
			case Types.VARBINARY:
				return 1;
			case Types.LONGVARBINARY:
				return 2;
			case Types.BLOB:
				return 3;
			case Types.DATE:
				return 5;
			case Types.TIMESTAMP:
				return 6;
			case Types.DECIMAL:
				return 7;
			case Types.TINYINT:
				return 9;
			case Types.SMALLINT:
				return 10;
			case Types.INTEGER:
				return 11;
			case Types.BIGINT:
				return 12;
			case Types.FLOAT:
				return 13;
			case Types.VARCHAR:
				return 14;
			case Types.NUMERIC:
				return 17;
			case Types.JAVA_OBJECT:
				return 16;
			case Types.DOUBLE:
				return 8;
			// The codes -99 and 66647 are mapped to the last two slots, 19 and 18.
			case -99:
				return 19;
			case 66647:
				return 18;
		}
		// Any type not listed shares slot 0 with BINARY.
		return 0;
	}
  
}
