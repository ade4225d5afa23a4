/*
 * Maps a DynamicScheme to one of three MaterialDynamicColors results, selected by the type given
 * at construction.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction5 implements Function {

	public final int type;

	public DynamicColorFunction5(int i) {
		this.type = i;
	}

  @Override
  public final Object apply(Object obj) {
	DynamicScheme dynamicScheme = (DynamicScheme) obj;
	// Types 0 and 1 each pick their own result; any other value takes the default branch.
	switch (type) {
		case 0:
			return MaterialDynamicColors.f0(dynamicScheme);
		case 1:
			return MaterialDynamicColors.b1(dynamicScheme);
		default:
			return MaterialDynamicColors.Q0(dynamicScheme);
	}
}

}
