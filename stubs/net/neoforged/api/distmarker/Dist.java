// Stand-in for NeoForge's Dist: the physical side (always the client here).
package net.neoforged.api.distmarker;

public enum Dist {
	CLIENT, DEDICATED_SERVER
}
