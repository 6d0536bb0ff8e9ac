package unnamed;

/**
 * One entry of an ItemCollection.
 */
public class CollectionItem {
}
