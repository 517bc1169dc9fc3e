package org.belrezo.tweaker.hook;

import net.minecraft.launchwrapper.IClassTransformer;

import org.belrezo.injection.mapping.MappingManager;
import org.belrezo.tweaker.Tweaker;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Ends each constructor of the Minecraft client by starting TLSkinCape with that client. */
public class HookClassTransformer implements IClassTransformer {
    // Read when registered: looked up in transform, the mapping classes would pass through it while they load
    private final String minecraftClassName = MappingManager.instance().getMappings().getClass("Minecraft").getObfName();

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (!transformedName.equals(minecraftClassName) || !Tweaker.isTLSkinCapeEnabled) return basicClass;
        ClassNode classNode = new ClassNode();
        new ClassReader(basicClass).accept(classNode, 0);
        for (MethodNode method : classNode.methods) {
            if (!method.name.equals("<init>")) continue;
            // toArray takes a snapshot, so inserting during the loop neither skips nor revisits
            // instructions.
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                // Only plain RETURN is matched; a constructor that ends by throwing reaches no
                // start call.
                if (instruction.getOpcode() != Opcodes.RETURN) continue;
                method.instructions.insertBefore(instruction, new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.insertBefore(instruction, new MethodInsnNode(Opcodes.INVOKESTATIC, "org/belrezo/TLSkinCape", "start", "(L" + classNode.name + ";)V"));
            }
        }
        // COMPUTE_MAXS accounts for the extra stack slot; the inserts add no branches, so existing
        // frames stay valid.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }
}
