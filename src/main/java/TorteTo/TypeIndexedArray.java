package TorteTo;

class TypeIndexedArray
{
	private ValueHandler[] cells;
	// one slot per supported SQL type code, slots 0 to 19
	private static int columnCount = 20;

	public TypeIndexedArray(int rowCount)
	{
		this.cells = new ValueHandler[rowCount * columnCount];
	}

	public ValueHandler getCell(int row, int column)
	{
		return this.cells[row * columnCount + toColumnSlot(column)];
	}

	public void setCell(int row, int column, ValueHandler value)
	{
		this.cells[(row * columnCount + toColumnSlot(column))] = value;
	}

	private int toColumnSlot(int column)
	{
		switch (column)
		{
			case 16:
				return 4;
			case 92:
				return 15;
			case -2:
				return 0;
			case -3:
				return 1;
			case -4:
				return 2;
			case 2004:
				return 3;
			case 91:
				return 5;
			case 93:
				return 6;
			case 3:
				return 7;
			case -6:
				return 9;
			case 5:
				return 10;
			case 4:
				return 11;
			case -5:
				return 12;
			case 6:
				return 13;
			case 12:
				return 14;
			case 2:
				return 17;
			case 2000:
				return 16;
			case 8:
				return 8;
			case -99:
				return 19;
			case 66647:
				return 18;
		}
		return 0;
	}
  
}
