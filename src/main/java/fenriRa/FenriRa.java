/*
 * Exposes an extension-registration hook; registerAllExtensions leaves the given registry
 * unchanged.
 */
package fenriRa;

public final class FenriRa {
  private FenriRa() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
