/*
 * Rewrites only the class that the mappings call PlayerInfo, and only while the mod is enabled and
 * skin is not among the ignored injections. Each method with the mapped getSkin name and a
 * no-argument descriptor returning the mapped PlayerSkin type gets a new body. That body loads
 * this, reads the mapped profile field and returns TLSkinCape.getPlayerSkin of it. All other
 * classes come back as the same bytes.
 */
package org.belrezo.injection;

import net.minecraft.launchwrapper.IClassTransformer;

import org.apache.commons.lang3.ArrayUtils;
import org.belrezo.injection.mapping.MappingManager;
import org.belrezo.injection.mapping.ObfClass;
import org.belrezo.tweaker.Tweaker;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** The skin injection: PlayerInfo.getSkin returns TLSkinCape's skin for that PlayerInfo's GameProfile. */
public class InjectionClassTransformer implements IClassTransformer {
    private static final String SKIN_INJECTION = "skin";
    private static final String GAME_PROFILE = "Lcom/mojang/authlib/GameProfile;";
    // Read when registered, as in HookClassTransformer
    private final ObfClass playerInfoClass = MappingManager.instance().getMappings().getClass("PlayerInfo");
    /**
     * Internal names use slashes, so the dotted obf name becomes the field-descriptor form L...;.
     */
    private final String playerSkinType = "L" + MappingManager.instance().getMappings().getClass("PlayerSkin").getObfName().replace('.', '/') + ";";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (!transformedName.equals(playerInfoClass.getObfName()) || !Tweaker.isTLSkinCapeEnabled
                || ArrayUtils.contains(Tweaker.ignoredInjections, SKIN_INJECTION)) return basicClass;
        ClassNode classNode = new ClassNode();
        new ClassReader(basicClass).accept(classNode, 0);
        for (MethodNode method : classNode.methods) {
            // Matching the descriptor as well leaves overloads that share the obf name untouched.
            if (!method.name.equals(playerInfoClass.getMethod("getSkin").getObfName()) || !method.desc.equals("()" + playerSkinType)) continue;
            InsnList body = new InsnList();
            body.add(new VarInsnNode(Opcodes.ALOAD, 0));
            body.add(new FieldInsnNode(Opcodes.GETFIELD, classNode.name, playerInfoClass.getField("profile").getObfName(), GAME_PROFILE));
            body.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "org/belrezo/TLSkinCape", "getPlayerSkin", "(" + GAME_PROFILE + ")" + playerSkinType));
            body.add(new InsnNode(Opcodes.ARETURN));
            // Try/catch entries and the local variable table point at labels of the old code, so
            // they are dropped along with it.
            method.instructions = body;
            method.tryCatchBlocks.clear();
            method.localVariables = null;
        }
        // COMPUTE_MAXS recomputes stack and locals for the new body; it has no branches, so it
        // needs no stack map frames.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }
}
