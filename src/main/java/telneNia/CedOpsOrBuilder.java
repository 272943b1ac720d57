package telneNia;

/**
 * Read-only view shared by CedOps and its builder; getTelneNia(index) fails for an index
 * outside 0 to count minus one.
 */
public interface CedOpsOrBuilder extends
        // @@protoc_insertion_point(interface_extends:telneNia.CedOps)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    java.util.List<TelneNia> getTelneNiaList();
    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    TelneNia getTelneNia(int index);
    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    int getTelneNiaCount();
}
