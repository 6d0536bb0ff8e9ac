package unnamed;

/**
 * Root of the component classes such as AbstractBase. It declares no members.
 */
public abstract class BaseComponent {
}
