package TorteTo;

import java.util.ArrayList;

/** The values of a statement's parameters, in order. */
public class ParameterSet extends ArrayList<Object>
{
}
