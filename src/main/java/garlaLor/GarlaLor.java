/*
 * Holds an extension-registration hook for this proto file that adds nothing to the registry.
 */
package garlaLor;

public final class GarlaLor {
  private GarlaLor() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
