/*
 * Maps a reflected field to the name it should be known by.
 */
package unnamed;

import java.lang.reflect.Field;

public interface FieldNameResolver {

  String resolveName(Field field);
}
