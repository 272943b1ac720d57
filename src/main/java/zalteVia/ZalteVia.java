/*
 * Holds no extensions, so registering against any registry adds nothing.
 */
package zalteVia;

public final class ZalteVia {
  private ZalteVia() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

}
