// Stand-in for the Play Core library's OnSuccessListener (com.google.android.play:core is not served); no member is called.
package com.google.android.play.core.tasks;

public interface OnSuccessListener {
}
