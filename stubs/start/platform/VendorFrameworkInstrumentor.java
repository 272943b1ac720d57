/*
 * The sandbox's class instrumentor (Robolectric's plugin lookup takes it from
 * META-INF/services/org.robolectric.internal.bytecode.ClassInstrumentor), with one step added: in
 * the classes that robolectric.properties instruments for it (the cover chooser and
 * BiometricHelperImpl), a call of a vendor framework member that VendorFramework stands in for
 * becomes a call of VendorFramework's, as Robolectric's own interceptors take over calls. Every
 * other caller and member is left as it is, so the code's NoSuchMethodError handling keeps the
 * stock path.
 */
package platform;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.MutableClass;

public class VendorFrameworkInstrumentor extends ClassInstrumentor {
    private static final String STAND_IN = "platform/VendorFramework";

    @Override
    public void instrument(MutableClass mutableClass) {
        for (MethodNode method : mutableClass.getMethods()) {
            for (AbstractInsnNode insn : method.instructions) {
                if (insn.getOpcode() == Opcodes.INVOKEVIRTUAL && isStoodIn((MethodInsnNode) insn)) {
                    MethodInsnNode call = (MethodInsnNode) insn;
                    call.setOpcode(Opcodes.INVOKESTATIC);
                    call.desc = "(L" + call.owner + ";" + call.desc.substring(1);
                    call.owner = STAND_IN;
                }
            }
        }
        super.instrument(mutableClass);
    }

    private static boolean isStoodIn(MethodInsnNode call) {
        return call.owner.equals("android/content/res/Configuration") && call.name.equals("semIsPopOver")
                || call.owner.equals("android/hardware/biometrics/BiometricPrompt$Builder") && call.name.equals("semSetBiometricType");
    }
}
