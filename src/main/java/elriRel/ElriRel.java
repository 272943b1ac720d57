/*
 * Non-instantiable holder whose extension registration hook adds nothing to the given registry.
 */
package elriRel;

import com.google.protobuf.ExtensionRegistryLite;

public final class ElriRel {
  private ElriRel() {}

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {}
}
