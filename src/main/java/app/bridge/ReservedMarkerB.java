/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package app.bridge;

public abstract class ReservedMarkerB {

}
