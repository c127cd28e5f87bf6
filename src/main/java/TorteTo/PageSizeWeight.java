package TorteTo;

/** The share (numerator/denominator) of the total page size one level of a paginated query takes. */
public class PageSizeWeight {
	private final int numerator;
	private final int denominator;

	public PageSizeWeight(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/** The next level's share: 1/1, 1/2, 1/3... */
	public PageSizeWeight combine(PageSizeWeight other) {
		return new PageSizeWeight(numerator, denominator + other.numerator);
	}

	public double scale(int total) {
		return (double) total * numerator / denominator;
	}
}
