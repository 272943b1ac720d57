/*
 * Extension registration hook; registerAllExtensions adds nothing to the registry.
 */
package talriRo;

public final class TalriRo {

  private TalriRo() {}

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
