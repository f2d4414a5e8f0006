/*
 * Holds a mutable coordinate of two floats that prints as "x, y".
 */
package me.renviria.camera.views.crop;

public class Point {
	float x, y;

	@Override
	public String toString() {
		return x + ", " + y;
	}
}
