// Stand-in for Minecraft's ElytraItem (obfuscated ctm).
package unnamed;

public class ctm extends cul {}
