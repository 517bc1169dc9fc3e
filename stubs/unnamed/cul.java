// Stand-in for Minecraft's Item (obfuscated cul).
package unnamed;

public class cul {}
