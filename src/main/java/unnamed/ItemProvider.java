/*
 * Gives access to items by position and to a count for a given depth.
 */
package unnamed;

public interface ItemProvider {

    ProvidedItem getItem(int position);

    int getCount(int depth);
}
