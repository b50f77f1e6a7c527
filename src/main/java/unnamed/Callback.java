/*
 * Declares one no-argument update hook for implementers to supply.
 */
package unnamed;

public interface Callback {
	public abstract void update();
}
