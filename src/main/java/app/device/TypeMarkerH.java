/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package app.device;

public abstract class TypeMarkerH {

}
