/*
 * Six constants, with ordinals following declaration order from avatar_small at 0 to emotion at 5.
 */
package com.brivolor.healthcollege.support.file;

public enum FileLocationMethod {
	avatar_small,
	avatar_large,
	picture_thumbnail,
	picture_bmiddle,
	picture_large,
	emotion,
}
