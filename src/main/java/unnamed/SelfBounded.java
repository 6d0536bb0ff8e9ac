/*
 * Abstract base whose type parameter must be a subclass of itself.
 */
package unnamed;

public abstract class SelfBounded<T extends SelfBounded<T>>
{

}
