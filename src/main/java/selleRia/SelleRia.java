/*
 * Holds an extension-registration hook for this proto file that adds nothing to the registry.
 */
package selleRia;

public final class SelleRia {
  private SelleRia() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
