package app.storage2;

/**
 * Type of the value obfuscator used by {@link ObfuscatedPreferences}.
 */
public interface Obfuscator {
}
