package TorteTo;

/** The version of this build, from the jar's manifest; null when not run from a jar that has one. */
class BuildInfo {
  static String get() {
    return BuildInfo.class.getPackage().getImplementationVersion();
  }
}
