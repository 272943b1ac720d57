/*
 * Holds no types; registerAllExtensions adds nothing to the registry.
 */
package telneNia;

public final class TelneNiaOuterClass {
  private TelneNiaOuterClass() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
