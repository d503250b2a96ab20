// Stand-in for co.infinum.goldfinger.Error (Goldfinger 1.x, not served by any registry): the
// results a fingerprint reading or a key operation can end with. The order follows the positions
// that presentation/auth/QuickPassFragment branches on (4 and 16 cancel, 6 locks, 14 is too fast).
package co.infinum.goldfinger;

public enum Error {
    UNKNOWN,
    UNAVAILABLE,
    UNABLE_TO_PROCESS,
    TIMEOUT,
    CANCELED,
    NOT_ENOUGH_SPACE,
    LOCKOUT,
    DIRTY,
    INSUFFICIENT,
    FAILURE,
    PARTIAL,
    TOO_SLOW,
    ENCRYPTION_FAILED,
    DECRYPTION_FAILED,
    TOO_FAST,
    GOOD,
    INITIALIZATION_FAILED
}
