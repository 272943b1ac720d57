/*
 * Holder class whose extension-registration hook adds nothing to the given registry.
 */
package galleNia;

public final class GalleNia {
  private GalleNia() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
