// Stand-in for Guava's AbstractMapBasedMultimap.KeySet.
package unnamed;

public class KeyCollectionView {
}
