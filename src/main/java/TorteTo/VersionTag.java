package TorteTo;

/** The version segment of OData service links (".../api.rsc/@1/"): the major part of a build version. */
class VersionTag {
  static String of(String version) {
    return version == null ? null : version.split("\\.")[0];
  }
}
