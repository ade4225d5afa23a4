// Stand-in for Material Components' color utilities DynamicScheme (only the type is used here).
package com.google.android.material.color.utilities;

public class DynamicScheme {
}
