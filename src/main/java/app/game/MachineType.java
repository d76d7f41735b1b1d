/*
 * Enum with exactly two constants, SLOT then PACHI, in declaration order.
 */
package app.game;

/**
 * 機種の種別
 */
public enum MachineType {
    SLOT,
    PACHI
}
