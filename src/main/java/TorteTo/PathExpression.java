package TorteTo;

import java.util.StringTokenizer;

/** A path such as $/a/b[1], read one step at a time. */
public class PathExpression {
  private StringTokenizer steps;

  public PathExpression(String path) {
    steps = new StringTokenizer(path, "/");
  }

  public String nextToken() {
    return steps.nextToken();
  }

  public boolean hasMoreTokens() {
    return steps.hasMoreTokens();
  }
}
