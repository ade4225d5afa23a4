/*
 * Maps a DynamicScheme to one of two MaterialDynamicColors results, selected by the type given at
 * construction.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper2 implements Function {

	public final int type;

	public DynamicColorMapper2(int i) {
		this.type = i;
	}

  @Override
  public final Object apply(Object obj) {
	DynamicScheme dynamicScheme = (DynamicScheme) obj;
	// Type 0 picks the first result; every other value falls to the default.
	switch (type) {
		case 0:
			return MaterialDynamicColors.D(dynamicScheme);
		default:
			return MaterialDynamicColors.R(dynamicScheme);
	}
}

}
