// Stand-in for NeoForge 21.1 (host stub): marks what a mod can register on its container.
package net.neoforged.fml;

public interface IExtensionPoint {
}
