// Stand-in for Play Core's internal task result zzi.
package com.google.android.play.core.tasks;

public class zzi {
}
