// Stand-in for Minecraft's ResourceManager (obfuscated aue).
package unnamed;

public interface aue {}
